/*
 * Fills grid cells with person entries from a list of JSON strings: a name from title and, unless
 * images are disabled in settings, a poster loaded by Glide. A poster path starting with a slash
 * is made absolute by prefixing the current domain; any other value goes to Glide as given. Cells
 * are reused through a PersonViewHolder stored in the view tag. Any exception during binding is
 * ignored.
 */
package app.catalog.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellato.global.frameworks.App;

import app.domain.DomainUpdater;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

import app.settings.DisableImagesPrefs;
import app.settings.TextSizePrefs;

public class PersonsAdapter extends ArrayAdapter<String> {
    public final Activity activity;
    /**
     * Backing list shared with the ArrayAdapter superclass; getView reads rows from it by
     * position.
     */
    public final ArrayList<String> persons;

    public PersonsAdapter(Activity activity, ArrayList<String> objects) {
        super(activity, R.layout.adapter_grid_persons, objects);
        this.activity = activity;
        persons = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PersonViewHolder personViewHolder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.adapter_grid_persons, null, true);
            personViewHolder = new PersonViewHolder();
            personViewHolder.image = convertView.findViewById(R.id.grid_persons_image);
            personViewHolder.title = convertView.findViewById(R.id.grid_persons_title);
            convertView.setTag(personViewHolder);
        } else {
            personViewHolder = (PersonViewHolder) convertView.getTag();
        }
        String person = persons.get(position);
        personViewHolder.title.setTextSize(TextSizePrefs.getTextSize(activity));
        try {
            JSONObject jPerson = new JSONObject(person);
            personViewHolder.title.setText(jPerson.getString("title"));
            String url;
            // With images disabled the poster view is hidden, no load starts and the poster key is
            // never read.
            if (DisableImagesPrefs.getDisableImages(activity)) {
                personViewHolder.image.setVisibility(View.GONE);
            } else {
                String imagePath = jPerson.getString("poster");
                // Relative poster paths are resolved against the current domain
                if (imagePath.startsWith("/")) {
                    // For example, /img/p.jpg becomes the getTrimmedDomain result followed by
                    // /img/p.jpg.
                    url = DomainUpdater.getTrimmedDomain(App.getPellatoContext()) + imagePath;
                    Glide
                            .with(activity)
                            .load(url)
                            .into(personViewHolder.image);
                    // Returning here skips the second Glide call below, so a relative path is
                    // never requested as is.
                    return convertView;
                }
                Glide
                        .with(activity)
                        .load(imagePath)
                        .into(personViewHolder.image);
            }
        } catch (Exception ignored) {}
        // A missing title or poster key drops out of the try silently, and the cell keeps whatever
        // it already showed.
        return convertView;
    }

    public static class PersonViewHolder {
        public TextView title;
        public ImageView image;
    }
}
