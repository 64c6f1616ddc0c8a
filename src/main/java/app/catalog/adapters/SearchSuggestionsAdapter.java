/*
 * Builds search suggestion rows from JSON strings and highlights the typed query inside each
 * title. The adapter keeps the context, an inflater and the query given at construction. getView
 * reuses cells through a SearchViewHolder in the view tag. On every call it sets the text sizes
 * and the title, with a colored span on the first match. It also fills an HTML category line that
 * is hidden when empty, and sets an icon. Any exception during binding is ignored and the cell is
 * returned as is.
 */
package app.catalog.adapters;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellato.global.helpers.Library;

import com.bumptech.glide.Glide;

import java.util.Locale;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

import app.settings.DisableImagesPrefs;
import app.settings.TextSizePrefs;

public class SearchSuggestionsAdapter extends ArrayAdapter<String> {
    public Context context;
    public LayoutInflater inflater;
    public String[] suggestions;
    /**
     * Set in the constructor; getView reads this field on each call, so a new query takes effect
     * only once it is assigned here and rows are redrawn.
     */
    public CharSequence query;

    public SearchSuggestionsAdapter(Context context, String[] suggestions, CharSequence query) {
        super(context, R.layout.search_suggestions_adapter, suggestions);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.suggestions = suggestions;
        this.query = query;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        SearchViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.search_suggestions_adapter, null, true);
            holder = new SearchViewHolder();
            holder.title = view.findViewById(R.id.search_title);
            holder.subtitle = view.findViewById(R.id.search_subtitle);
            holder.icon = view.findViewById(R.id.search_icon_1);
            view.setTag(holder);
        } else {
            holder = (SearchViewHolder) view.getTag();
        }
        String suggestion = suggestions[position];
        holder.title.setTextSize(TextSizePrefs.getTextSize(context));
        holder.subtitle.setTextSize(TextSizePrefs.getTextSize(context));
        try {
            JSONObject jSuggestion = new JSONObject(suggestion);
            String titleText = jSuggestion.getString("title");
            // The title is lowercased with the default locale and searched for the query exactly
            // as given, so highlighting happens only when the query appears in that lowercase
            // form; a null or empty query skips it.
            if (!TextUtils.isEmpty(query) && titleText.toLowerCase(Locale.getDefault()).contains(query)) {
                SpannableString spannableString = new SpannableString(titleText);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.search_title_color));
                // The span covers the first match only: for title Matrix and query mat, indexOf
                // gives 0 and the span runs from 0 to 3, coloring Mat.
                spannableString.setSpan(foregroundColorSpan, titleText.toLowerCase(Locale.getDefault()).indexOf(query.toString()), titleText.toLowerCase(Locale.getDefault()).indexOf(query.toString()) + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.title.setText(spannableString, TextView.BufferType.SPANNABLE);
            } else {
                holder.title.setText(titleText);
            }
            // cat is parsed as HTML, and when the result has no text the subtitle is set to GONE
            // so it takes no space; a non-empty one is made visible again in case the cell was
            // reused.
            holder.subtitle.setText(Html.fromHtml(jSuggestion.getString("cat")));
            if (holder.subtitle.getText().length() == 0) {
                holder.subtitle.setVisibility(View.GONE);
            } else {
                holder.subtitle.setVisibility(View.VISIBLE);
            }
            // With images disabled the static search icon is shown; otherwise the img value passed
            // through Library.echo is loaded, with the same icon as placeholder.
            if (DisableImagesPrefs.getDisableImages(context)) {
                holder.icon.setImageResource(R.drawable.ic_search);
            } else {
                Glide
                        .with(context)
                        .load(Library.echo(jSuggestion.getString("img"), context))
                        .placeholder(R.drawable.ic_search)
                        .into(holder.icon);
            }
        } catch (Exception ignored) {}
        // A missing title, cat or img key ends binding early, leaving later views with what a
        // reused cell showed before.
        return view;
    }

    public static class SearchViewHolder {
        public TextView title;
        public TextView subtitle;
        public ImageView icon;
    }
}
