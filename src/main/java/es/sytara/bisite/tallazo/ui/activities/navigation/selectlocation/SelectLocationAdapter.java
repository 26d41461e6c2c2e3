/*
 * Feeds a list with one text row per menu map. It reuses a recycled row when given one and
 * otherwise inflates the platform single-line item.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.selectlocation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Rows of the location menu. Each row view carries the menu entry's "id", which
 * SelectLocationFragment.onItemClick dispatches on, and shows its "title".
 */
public class SelectLocationAdapter extends BaseAdapter {

    private final List<Map<String, Object>> menu;

    public SelectLocationAdapter(List<Map<String, Object>> menu) {
        this.menu = menu;
    }

    @Override
    public int getCount() {
        return menu.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return menu.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The Integer cast and unboxing mean each entry must hold a non-null Integer under "id".
        // The item id then equals the view id set in getView.
        return (Integer) menu.get(position).get("id");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as is. The cast assumes the root of the platform
        // simple_list_item_1 is a TextView.
        TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        // Setting the view id on every bind keeps a recycled row from carrying the id of the entry
        // it showed before.
        row.setId((Integer) menu.get(position).get("id"));
        row.setText((String) menu.get(position).get("title"));
        return row;
    }
}
