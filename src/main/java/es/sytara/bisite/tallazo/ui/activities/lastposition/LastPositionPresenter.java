package es.sytara.bisite.tallazo.ui.activities.lastposition;

import es.sytara.bisite.tallazo.ui.BasePresenter;

/**
 * LastPositionPresenter
 */
public class LastPositionPresenter extends BasePresenter<ILastPositionView> {

  /**
   * No subscribers are needed for this screen.
   */
  @Override
  public void init() {

  }
}
