/*
 * Binds a RecyclerView of Kinopoisk titles from an array of JSON strings, showing title, rating
 * and poster per card. onCreateViewHolder inflates a card, and the holder's constructor attaches a
 * click handler once. onBindViewHolder later fills the card and stores the item's kinopoisk_id as
 * the card's content description. The handler reads that id back to open the Kinopoisk screen.
 */
package app.catalog.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pellato.filmix.Views.Others.Kinopoisk;

import com.bumptech.glide.Glide;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class KinopoiskRecyclerAdapter extends RecyclerView.Adapter<KinopoiskRecyclerAdapter.KinopoiskViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    public String[] items;

    public KinopoiskRecyclerAdapter(Context context, String[] items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    /**
     * Lets the inner holder's click handler reach the adapter's context through
     * KinopoiskRecyclerAdapter.this.
     */
    public static Context getContext(KinopoiskRecyclerAdapter adapter) {
        return adapter.context;
    }

    @Override
    public KinopoiskRecyclerAdapter.KinopoiskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_kpmain, parent, false);
        KinopoiskViewHolder holder = new KinopoiskViewHolder(view);
        return holder;
    }

    /**
     * Is an inner class, so its click handler can reach the enclosing adapter's context.
     */
    public class KinopoiskViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView rating;
        public ImageView poster;
        public CardView card;

        public KinopoiskViewHolder(View item) {
            super(item);
            title = item.findViewById(R.id.kp_grid_items_title);
            rating = item.findViewById(R.id.kp_grid_items_rating);
            poster = item.findViewById(R.id.kp_grid_items_image);
            card = item.findViewById(R.id.kp_items_id);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id arrives through the clicked view's content description, set from
                    // kinopoisk_id during binding; the card view and the clicked item view must be
                    // the same view for it to be found.
                    String id = view.getContentDescription().toString();
                    Intent i = new Intent(getContext(KinopoiskRecyclerAdapter.this), Kinopoisk.class);
                    i.putExtra("id", id);
                    getContext(KinopoiskRecyclerAdapter.this).startActivity(i);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(KinopoiskRecyclerAdapter.KinopoiskViewHolder h, int position) {

        final String CardNumber = items[position];
        try {
            JSONObject m = new JSONObject(CardNumber);
            String title = m.getString("title_ru");
            h.title.setText(title);
            if (m.has("material_data")) {

                JSONObject materialData = m.getJSONObject("material_data");
                // A missing key gives 0.0, and a JSON null, which optString returns as the text
                // null, also becomes 0.0.
                h.rating.setText(materialData.optString("kinopoisk_rating", "0.0").replace("null", "0.0"));

            } else {
                h.rating.setText("0");
            }

            Glide.with(context).load(String.format("https://st.kp.yandex.net/images/film_iphone/iphone360_%s.jpg", m.optString("kinopoisk_id"))).into(h.poster);
            // Stores the id for the click handler; each bind must set it again, since holders are
            // recycled across positions.
            h.card.setContentDescription(m.optString("kinopoisk_id"));

        } catch (Exception ex) {
            // The raw item is logged with the error to show which entry failed to parse.
            Log.e("data", CardNumber);
            Log.e("rerr", ex.getMessage() + "/");
        }
    }

    @Override
    public int getItemCount() {
        return items.length;
    }


}
