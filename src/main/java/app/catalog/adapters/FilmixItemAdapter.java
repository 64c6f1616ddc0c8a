/*
 * Renders one catalog entry per list row from a raw HTML fragment, pulling out the serial status,
 * poster, quality, title, genres or alternative headline, year with rating, translation and cast
 * through string searches and regex matches. getView reuses a ViewHolder from the row tag and
 * applies the visibility and text-size settings, then parses the markup in stages. The rating,
 * serial status and title are matched against the whole fragment. The sections from the poster
 * through the actors each cut the local html string down to what follows their match, so those
 * sections must appear in the markup in that order. Each section sits in its own try block, so a
 * failure in one still lets the others run.
 */
package app.catalog.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.domain.DomainUpdater;
import app.pellato.json.RegexUtils;
import app.settings.DisableImagesPrefs;
import app.settings.ShowQualityInPosterPrefs;
import app.settings.TextSizePrefs;

import com.bumptech.glide.Glide;

import ru.dalsanix.khd.app.R;

public class FilmixItemAdapter extends ArrayAdapter<String> {
    public final Activity activity;
    public final String[] items;

    public FilmixItemAdapter(Activity activity, String[] items) {
        super(activity, R.layout.adapter_filmix_items, items);
        this.activity = activity;
        this.items = items;
    }

    /**
     * Caches the child views of an inflated row so recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder{
        public TextView title;

        public TextView quality;
        public TextView actors;
        public TextView genres;
        public TextView year;
        public TextView translate;
        public TextView serialStatus;
        public TextView serialStatusTxt;
        public ImageView poster;

        public LinearLayout serialStatusLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.adapter_filmix_items, null, true);
            viewHolder = new ViewHolder();

            viewHolder.actors = (TextView) rowView.findViewById(R.id.item_actors);
            viewHolder.translate = (TextView) rowView.findViewById(R.id.item_translate);
            viewHolder.year = (TextView) rowView.findViewById(R.id.item_year);
            viewHolder.genres = (TextView) rowView.findViewById(R.id.item_genres);
            viewHolder.title = (TextView) rowView.findViewById(R.id.item_title);
            viewHolder.quality = (TextView) rowView.findViewById(R.id.item_qualty);
            viewHolder.poster = (ImageView) rowView.findViewById(R.id.item_poster);
            viewHolder.serialStatusTxt = (TextView) rowView.findViewById(R.id.items_serial_status_txt);
            viewHolder.serialStatus = (TextView) rowView.findViewById(R.id.item_serial_status);
            viewHolder.serialStatusLayout = (LinearLayout) rowView.findViewById(R.id.items_serial_status);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        String html = items[position];

        // Quality visibility is set on both branches because a recycled row may still carry the
        // other state.
        if(ShowQualityInPosterPrefs.getShowQualityInPoster(activity)){
            viewHolder.quality.setVisibility(View.VISIBLE);
        }else {
            viewHolder.quality.setVisibility(View.GONE);
        }

        viewHolder.actors.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.translate.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.year.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.genres.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.title.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.serialStatusTxt.setTextSize(TextSizePrefs.getTextSize(activity));


        // The rating text is built up front from the whole fragment so it can be appended to the
        // year line later; a positive count of 12 and a negative count of 3 give "+12 / -3".
        String filmixPos = RegexUtils.find(html, "<span class=\"rateinf ratePos\">([^\"]+)</span>");
        String filmixNegUri = RegexUtils.find(html, "<span class=\"rateinf rateNeg\">([^\"]+)<\\/span>");
        String rateMsg;

        rateMsg = "+" + filmixPos.replace("</span>", "").trim() + " / -" + filmixNegUri.replace("</span>","").trim();

        try {
            // The status text runs from just past the 25-character opening span to the next "<"
            // and is trimmed. The word "Сезон" in three letter cases is replaced by "S", so "Сезон
            // 2" becomes "S 2". This section does not shorten html.
            int filmixAddedInfSerStartPos = html.indexOf("<span class=\"added-info\">");
            if(filmixAddedInfSerStartPos > 0){
                String filmixAddedInf = html.substring(filmixAddedInfSerStartPos + 25);
                int filmixAddedInfSerEndPos = filmixAddedInf.indexOf("<");
                String filmixAddedStatus = filmixAddedInf.substring(0,filmixAddedInfSerEndPos).trim().replace("Сезон", "S").replace("СЕЗОН", "S").replace("сезон", "S");
                viewHolder.serialStatus.setText(filmixAddedStatus);
                viewHolder.serialStatus.setVisibility(View.VISIBLE);
            }else{
                viewHolder.serialStatus.setText(R.string.empty);
                viewHolder.serialStatus.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }

        try {
            int filmixAddedInfStartPos = html.indexOf("<span class=\"ico\">Закрыт</span>");
        } catch (Exception e) {
        }

        try {
            int filmixAddedInfStartPos = html.indexOf("<span class=\"ico\">В эфире</span>");
        } catch (Exception e) {
        }


        // from here on each section is searched in the markup left after the previous one
        try {
            int filmixPosterStartPos;
            String filmixPosterUri;

            // The poster URL starts 10 characters after the marker, which is the length of the img
            // src prefix, and ends at the next quote. html is then cut at that quote, so every
            // later search starts after the poster.
            filmixPosterStartPos = html.indexOf("<img src=\"");

            String filmixPosterHtml = html.substring(filmixPosterStartPos+10);
            int filmixPosterEndPos = filmixPosterHtml.indexOf("\"");
            html = filmixPosterHtml.substring(filmixPosterEndPos);
            filmixPosterUri = filmixPosterHtml.substring(0,filmixPosterEndPos);
            if(filmixPosterUri.startsWith("/")){
                filmixPosterUri = DomainUpdater.getMirrorDomain(activity)+filmixPosterUri;
            }
            if(filmixPosterUri.startsWith("https://tor")){
                filmixPosterUri = filmixPosterUri.replace("https","http");
            }

            // When images are disabled the poster is hidden and no load is started. Otherwise the
            // null_poster drawable shows while Glide fetches the image.
            if(DisableImagesPrefs.getDisableImages(activity)){
                viewHolder.poster.setVisibility(View.GONE);
            }else {
                Glide
                        .with(activity)
                        .load(filmixPosterUri)
                        .placeholder(R.drawable.null_poster)
                        .into(viewHolder.poster);
            }
        }catch (Exception e){
        }

        try {
            // The quality label is read between the 21-character div prefix and the next "<", and
            // html advances past it. Resolution numbers are removed and the result is trimmed, so
            // "HDRip 1080" becomes "HDRip". Without the div, the non_rip string is shown.
            int filmixQualityStartPos = html.indexOf("<div class=\"quality\">");

            if(filmixQualityStartPos > 0){
                String filmixQualityHtml = html.substring(filmixQualityStartPos+21);
                int filmixQualityEndPos = filmixQualityHtml.indexOf("<");
                html = filmixQualityHtml.substring(filmixQualityEndPos);
                String filmixItemQuality = filmixQualityHtml.substring(0,filmixQualityEndPos);
                filmixItemQuality = filmixItemQuality.trim();
                filmixItemQuality = filmixItemQuality.replace("360","").replace("480", "").replace("720", "").replace("1080", "").replace("1440", "").replace("2160", "");
                filmixItemQuality = filmixItemQuality.trim();
                viewHolder.quality.setText(filmixItemQuality);
            }else{
                viewHolder.quality.setText(R.string.non_rip);
            }
        }catch (Exception e){
        }

        try {
            // The title is matched against items[position], the untouched fragment, because html
            // has already been cut past the poster and quality sections.
            String filmixTitleUri = RegexUtils.find(items[position],"<h2 class=\"name\" itemprop=\"name\" content=\"(.*?)\">");
            viewHolder.title.setText(filmixTitleUri);
        }catch (Exception e){
        }

        try {
            String filmixItemGeners = "";
            // Genres run from the end of the 39-character marker to the next closing div and pass
            // through Html.fromHtml, so link tags become plain text. Without the genre marker, the
            // alternative headline is shown instead: it starts after its 40-character prefix, ends
            // at the next quote and does not advance html. If neither marker is present the field
            // is cleared.
            int filmixItemGenersStartPos = html.indexOf("Жанр:</span><span class=\"item-content\">");
            if(filmixItemGenersStartPos > 0){
                String filmixItemGenersHtml = html.substring(filmixItemGenersStartPos+39);
                int filmixItemGenersEndPos = filmixItemGenersHtml.indexOf("</div>");
                html = filmixItemGenersHtml.substring(filmixItemGenersEndPos);
                filmixItemGeners = Html.fromHtml(filmixItemGenersHtml.substring(0,filmixItemGenersEndPos).trim()) + "";
                viewHolder.genres.setText(filmixItemGeners);
            }else{
                int filmixContryStartPos = html.indexOf("itemprop=\"alternativeHeadline\" content=\"");
                if(filmixContryStartPos > 0){
                    String filmixContryHtml = html.substring(filmixContryStartPos+40);
                    int filmixContryEndPos = filmixContryHtml.indexOf("\"");
                    String filmixContry = filmixContryHtml.substring(0,filmixContryEndPos).trim();
                    viewHolder.genres.setText(filmixContry);
                }else{
                    viewHolder.genres.setText(R.string.empty);
                }
            }
        }catch (Exception e){
        }

        try {
            // After the 27-character anchor prefix, the code skips to just past the tag's closing
            // ">" and reads up to the next "<", which is the anchor's own text. The year line
            // joins that text and the rating built above with a middle dot.
            int filmixItemYearStartPos = html.indexOf("<a itemprop=\"copyrightYear\"");
            if(filmixItemYearStartPos > 0){
                String filmixItemYearHtml = html.substring(filmixItemYearStartPos+27);
                int filmixItemYearEndEndPos = filmixItemYearHtml.indexOf(">") + 1;
                filmixItemYearHtml = filmixItemYearHtml.substring(filmixItemYearEndEndPos);
                int filmixItemYearEndPos = filmixItemYearHtml.indexOf("<");
                html = filmixItemYearHtml.substring(filmixItemYearEndPos);
                viewHolder.year.setText("Год: "+filmixItemYearHtml.substring(0,filmixItemYearEndPos)+" ・ "+rateMsg);
            }else{
                viewHolder.year.setText(R.string.empty);
            }
        }catch (Exception e){
        }

        try {
            String filmixItemTranslate = "";
            // The translation is plain text from the end of the 42-character marker up to the next
            // tag. The view is cleared and hidden when the marker is absent.
            int filmixItemTranslateStartPos = html.indexOf("Перевод:</span><span class=\"item-content\">");
            if(filmixItemTranslateStartPos > 0){
                String filmixItemTranslateHtml = html.substring(filmixItemTranslateStartPos+42);
                int filmixItemTranslateEndPos = filmixItemTranslateHtml.indexOf("<");
                html = filmixItemTranslateHtml.substring(filmixItemTranslateEndPos);
                filmixItemTranslate = filmixItemTranslateHtml.substring(0,filmixItemTranslateEndPos).trim();
                viewHolder.translate.setText(filmixItemTranslate);
                viewHolder.translate.setVisibility(View.VISIBLE);
            }else{
                viewHolder.translate.setText(R.string.empty);
                viewHolder.translate.setVisibility(View.GONE);
            }
        }catch (Exception e){
        }

        try {
            String filmixItemActors = "";
            // The cast runs to the next closing div, so it can span several links; Html.fromHtml
            // turns them into plain names. This marker is also 42 characters long.
            int filmixItemActorsStartPos = html.indexOf("В ролях:</span><span class=\"item-content\">");
            if(filmixItemActorsStartPos > 0){
                String filmixItemActorsHtml = html.substring(filmixItemActorsStartPos+42);
                int filmixItemActorsEndPos = filmixItemActorsHtml.indexOf("</div>");
                html = filmixItemActorsHtml.substring(filmixItemActorsEndPos);
                filmixItemActors = Html.fromHtml(filmixItemActorsHtml.substring(0,filmixItemActorsEndPos)) + "";
                viewHolder.actors.setText(filmixItemActors);
                viewHolder.actors.setVisibility(View.VISIBLE);
            }else{
                viewHolder.actors.setText(R.string.empty);
                viewHolder.actors.setVisibility(View.GONE);
            }
        }catch (Exception e){
        }



        return rowView;
    }
}
