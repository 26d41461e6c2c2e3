/*
 * Declares the view contract for this screen: Mosby's loading, content and error view, typed to a
 * destination list.
 */
package es.sytara.bisite.tallazo.ui.activities.commondestinations;

import com.tallazo.ebm_persistence.entity.CommonDestination;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import java.util.List;

public interface ICommonDestinationsView extends MvpLceView<List<CommonDestination>> {
}
