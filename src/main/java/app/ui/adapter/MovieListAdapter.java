/*
 * Binds each movie to a list row with poster, title, genres, director, a year-and-countries line
 * and both ratings. getView inflates a row only when none is recycled and keeps its child views in
 * a ListItemHolder set as the tag. It then fills every field from the movie at that position and
 * loads the poster through Glide.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.movies.Movie;

import java.util.List;

import ru.dalsanix.khd.app.R;

import com.bumptech.glide.Glide;

public class MovieListAdapter extends ArrayAdapter<Movie> {

    public final Activity activity;
    public final List<Movie> movies;

    public MovieListAdapter(Activity activity, List<Movie> movies) {
        super(activity, R.layout.adapter_api_items, movies);
        this.activity = activity;
        this.movies = movies;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ListItemHolder holder;
        // A recycled row reuses its holder, which skips inflation and view lookups.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.adapter_api_items, null, true);
            holder = new ListItemHolder();
            holder.year = view.findViewById(R.id.movies_list_year);
            holder.genres = view.findViewById(R.id.movies_list_genres);
            holder.title = view.findViewById(R.id.movies_list_title);
            holder.director = view.findViewById(R.id.movies_list_director);
            holder.ratings = view.findViewById(R.id.movies_list_ratings);
            holder.poster = view.findViewById(R.id.movies_list_poster);
            view.setTag(holder);
        } else {
            holder = (ListItemHolder) view.getTag();
        }
        Movie movie = movies.get(position);
        // Binding errors are swallowed, so the row is still returned and only the setters after
        // the failing one are skipped.
        try {
            holder.title.setText(movie.getName());
            holder.genres.setText(movie.getGenres());
            holder.director.setText(movie.getDirector());
            // A year of 2010 with countries France shows "2010 • France", and %d requires an
            // integer year.
            holder.year.setText(String.format("%d • %s", movie.getYear(), movie.getCountries()));
            // Both ratings always print, even at 0.0: KP 7.1 and IMDb 6.9 give "KP: 7.1 • IMDb:
            // 6.9".
            holder.ratings.setText(String.format("KP: %s • IMDb: %s", movie.getKinopoiskRating(), movie.getImdbRating()));
            Glide.with(this.activity).load(movie.getPosterUrl()).into(holder.poster);
        } catch (Exception ignored) {
        }

        return view;
    }

    public static class ListItemHolder {
        public ImageView poster;
        public TextView title;
        public TextView genres;
        public TextView director;
        public TextView year;
        public TextView ratings;
    }
}
