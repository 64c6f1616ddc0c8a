/*
 * Binds each movie to a grid cell showing its title, poster and at most one rating. getView
 * inflates a cell only when none is recycled and caches its child views in a GridItemHolder set as
 * the view's tag. It then reads the movie at that position from movies and loads the poster
 * through Glide. The rating panel shows the KP rating when it is positive, otherwise the IMDb
 * rating when that is positive, and is hidden when neither is.
 */
package app.ui.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.movies.Movie;

import java.util.List;

import ru.dalsanix.khd.app.R;

import com.bumptech.glide.Glide;

public class MovieGridAdapter extends ArrayAdapter<Movie> {

    public final Activity activity;
    public final List<Movie> movies;

    public MovieGridAdapter(Activity activity, List<Movie> movies) {
        super(activity, R.layout.adapter_movies_grid, movies);
        this.activity = activity;
        this.movies = movies;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GridItemHolder holder;
        // A recycled view already carries its holder as its tag, so only new cells pay for
        // inflation and findViewById.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.adapter_movies_grid, null, true);
            holder = new GridItemHolder();
            holder.poster = view.findViewById(R.id.movies_grid_poster);
            holder.title = view.findViewById(R.id.movies_grid_title);
            holder.likeButton = view.findViewById(R.id.grid_items_like);
            holder.ratingText = view.findViewById(R.id.movies_grid_rating);
            holder.ratingPanel = view.findViewById(R.id.movies_grid_rating_panel);
            view.setTag(holder);
        } else {
            holder = (GridItemHolder) view.getTag();
        }
        Movie movie = movies.get(position);
        try {
            holder.title.setText(movie.getName());
            Glide.with(this.activity).load(movie.getPosterUrl()).into(holder.poster);
            // Example: KP 0.0 and IMDb 7.5 give "IMDb: 7.5", and both at 0.0 hide the panel.
            // Visibility is set in every branch because a recycled cell may still have the panel
            // hidden from an earlier movie.
            if (movie.getKinopoiskRating() > 0.0d) {
                holder.ratingPanel.setVisibility(View.VISIBLE);
                holder.ratingText.setText(String.format("KP: %s", movie.getKinopoiskRating()));
            } else if (movie.getImdbRating() > 0.0d) {
                holder.ratingPanel.setVisibility(View.VISIBLE);
                holder.ratingText.setText(String.format("IMDb: %s", movie.getImdbRating()));
            } else {
                holder.ratingPanel.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("adapter", e.getMessage() + " / ");
        }

        return view;
    }

    public static class GridItemHolder {
        public TextView title;
        public ImageView poster;
        public RelativeLayout likeButton;
        public RelativeLayout ratingPanel;
        public TextView ratingText;

        public GridItemHolder() {
        }
    }
}
