/*
 * Fills each grid cell of adapter_films_grid from the MovieItem at its position: the name, a line
 * joining type and info, and the poster, which Glide loads into the cell's image view. Cells the
 * grid passes back are reused.
 */
package adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.movie.MovieItem;

import com.bumptech.glide.Glide;

import ru.dalsanix.khd.app.R;

/**
 * Grid cells of a Rezka listing: poster, title and the short info line (type, season/episode).
 */
public class FilmsAdapter extends ArrayAdapter<MovieItem> {

    public final Activity activity;
    public final List<MovieItem> items;

    public FilmsAdapter(Activity activity, List<MovieItem> items) {
        super(activity, R.layout.adapter_films_grid, items);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.adapter_films_grid, parent, false);
        }
        MovieItem item = items.get(position);
        ((TextView) view.findViewById(R.id.films_grid_title)).setText(item.getName());
        TextView info = view.findViewById(R.id.films_grid_info);
        // A null type or info becomes "", so the joined line never shows "null".
        String type = item.getType() == null ? "" : item.getType();
        String details = item.getInfo() == null ? "" : item.getInfo();
        // The trim drops the lone space when either part is empty: type "Film" with no info gives
        // "Film", not "Film ".
        info.setText((type + " " + details).trim());
        Glide.with(activity).load(item.getPoster()).into((ImageView) view.findViewById(R.id.films_grid_poster));
        return view;
    }
}
