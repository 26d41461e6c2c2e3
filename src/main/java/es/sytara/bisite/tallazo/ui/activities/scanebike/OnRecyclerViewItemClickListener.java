package es.sytara.bisite.tallazo.ui.activities.scanebike;

import android.view.View;

/**
 * Interfaz para escuchar eventos sobre los items de un recyclerView
 * @param <Model>
 */
public interface OnRecyclerViewItemClickListener<Model> {

    /**
     * Método encargado de responder ante el clicks de cada item de un recyclerview.
     * @param view Vista que ha sido pulsada.
     * @param model Modelo asociado a la vista pulsada.
     */
    void onItemClick(View view, Model model);
}
