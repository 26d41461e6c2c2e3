package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.searchresult;

import android.view.View;

/**
 * Interface para los modelos en los que detectamos evento onClick
 */

public interface OnRecyclerViewItemClickListener<Model> {
    void onItemClick(View view, Model model);
}
