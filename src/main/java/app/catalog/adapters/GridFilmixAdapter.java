/*
 * Fills one grid cell per catalog entry from a raw HTML fragment, showing the poster, a quality
 * badge, an optional rating badge and the title. Each value is matched with RegexUtils against the
 * full fragment, so the order of the sections in the markup doesn't matter. The cell's ViewHolder
 * is kept in the view tag. The settings for images, quality, rating and text size are read on
 * every bind, so changes apply as cells are redrawn.
 */
package app.catalog.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pellato.json.RegexUtils;
import app.settings.DisableImagesPrefs;
import app.settings.RatingPosterPrefs;
import app.settings.ShowQualityInPosterPrefs;
import app.settings.TextSizePrefs;

import com.bumptech.glide.Glide;

import ru.dalsanix.khd.app.R;

public class GridFilmixAdapter extends ArrayAdapter<String> {
    public final Activity activity;
    public final String[] items;

    public GridFilmixAdapter(Activity activity, String[] items) {
        super(activity, R.layout.adapter_grid_filmix_items_lsit, items);
        this.activity = activity;
        this.items = items;
    }

    public static class ViewHolder{
        public TextView title;
        public TextView quality;
        public ImageView poster;

        public TextView serialStatusTxt;

        public LinearLayout serialStatusLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.adapter_grid_filmix_items_lsit, null, true);
            viewHolder = new ViewHolder();

            viewHolder.poster = (ImageView) rowView.findViewById(R.id.grid_items_image);
            viewHolder.quality = (TextView) rowView.findViewById(R.id.grid_items_quality);
            viewHolder.title = (TextView) rowView.findViewById(R.id.grid_items_title);

            viewHolder.serialStatusTxt = (TextView) rowView.findViewById(R.id.items_serial_status_txt);
            viewHolder.serialStatusLayout = (LinearLayout) rowView.findViewById(R.id.items_serial_status);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        String html = items[position];

        // Visibility is set on both branches so a recycled cell doesn't keep the quality state of
        // its previous entry.
        if(ShowQualityInPosterPrefs.getShowQualityInPoster(activity)){
            viewHolder.quality.setVisibility(View.VISIBLE);
        }else {
            viewHolder.quality.setVisibility(View.GONE);
        }

        viewHolder.quality.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.title.setTextSize(TextSizePrefs.getTextSize(activity));

        if(DisableImagesPrefs.getDisableImages(activity)){
            viewHolder.poster.setVisibility(View.GONE);
        }else {
            String filmixImageUri = RegexUtils.find(html, "<img src=\"([^\"]+)\"");

            if (filmixImageUri.startsWith("https://tor")) {
                filmixImageUri = filmixImageUri.replace("https", "http");
            }

            Glide
                    .with(activity)
                    .load(filmixImageUri)
                    .into(viewHolder.poster);
        }

        // With the rating setting on, the status layout is reused as a gray rating badge; positive
        // and negative counts of 12 and 3 show "+12 / -3".
        if(RatingPosterPrefs.getShowRatingInPoster(activity)) {
            String filmixPos = RegexUtils.find(html, "<span class=\"rateinf ratePos\">([^\"]+)</span>");
            String filmixNegUri = RegexUtils.find(html, "<span class=\"rateinf rateNeg\">([^\"]+)<\\/span>");
            String rateMsg;

            rateMsg = "+" + filmixPos.replace("</span>", "").trim() + " / -" + filmixNegUri.replace("</span>", "").trim();
            viewHolder.serialStatusTxt.setText(rateMsg);
            viewHolder.serialStatusLayout.setBackgroundResource(R.drawable.filmix_profile_quality_bg_gray);
            viewHolder.serialStatusLayout.setVisibility(View.VISIBLE);
        }else{
            viewHolder.serialStatusLayout.setVisibility(View.GONE);
        }

        String filmixItemQualityUri = RegexUtils.find(html,"<div class=\"quality\">([^\"]+)</div>");
        // Every digit is removed and the result is not trimmed, so "HDRip 1080" shows as "HDRip "
        // with a trailing space.
        viewHolder.quality.setText(filmixItemQualityUri.replaceAll("[0-9]",""));


        String filmixTitleUri = RegexUtils.find(html,"<h2 class=\"name\" itemprop=\"name\" content=\"([^\"]+)\">");
        viewHolder.title.setText(filmixTitleUri);

        return rowView;
    }
}
