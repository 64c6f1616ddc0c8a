/*
 * Lists the playable sources for an item, one row per string, after JsonBodyExtractor pulls the
 * JSON body out of each entry. A row reads quality, service and translator, shortens known
 * translation kinds to fixed labels, and shows the service name followed by a bracketed suffix
 * made of the translator and the quality. Text colours follow the theme setting. A parse failure
 * is logged and the row's views are left as they were.
 */
package app.catalog.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.domain.JsonBodyExtractor;
import app.settings.AppThemePrefs;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class VideoSourceAdapter extends ArrayAdapter<String> {
    /**
     * Created once from the constructor's context and reused for every row that needs inflating.
     */
    public LayoutInflater inflater;
    public String[] sources;
    public Context context;

    public VideoSourceAdapter(Context context, String[] sources) {
        super(context, R.layout.adapter_video_sources, sources);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.sources = sources;
    }

    public static class ViewHolder{
        public TextView quality;
        public TextView source;
        public TextView translator;

        public LinearLayout subtitles;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder;
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.adapter_video_sources, null, true);
            viewHolder = new ViewHolder();
            viewHolder.quality = (TextView) rowView.findViewById(R.id.video_source_quality);
            viewHolder.source = (TextView) rowView.findViewById(R.id.video_source_source);
            viewHolder.translator = (TextView) rowView.findViewById(R.id.video_source_translator);
            viewHolder.subtitles = (LinearLayout) rowView.findViewById(R.id.video_source_subtitles);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        String json = JsonBodyExtractor.extractJsonBody((sources[position]));
        try {
            JSONObject jsonObject = new JSONObject(json);
            String quality = jsonObject.getString("quality");
            String service = jsonObject.getString("service").trim();
            String translator = jsonObject.getString("translator").trim();

            // push collects the bracketed suffix shown after the service name. The translator is
            // lowercased only for the prefix tests: the label of the first matching prefix
            // replaces the whole name, and an unmatched name keeps its trimmed original.
            String push = "";

            // Quality keeps only Latin letters, so digits, spaces and punctuation are dropped, and
            // a doubled "pp" left over collapses to one; "720p 1080p" becomes "pp" and then "p".
            quality = quality.replaceAll("[^A-Za-z]","").replace("pp", "p");


            // shorten the known translation types
            if (translator.toLowerCase().startsWith("дуб")) {
                translator = "ДУБ.";
            }else if (translator.toLowerCase().startsWith("ориг")) {
                translator = "ОРИГ.";
            }else if (translator.toLowerCase().startsWith("мног")) {
                translator = "МНОГ.";
            }else if (translator.toLowerCase().startsWith("люб")) {
                translator = "ЛЮБИТЕЛЬ.";
            }else if (translator.toLowerCase().startsWith("укр")) {
                translator = "УКР.";
            }else if (translator.toLowerCase().startsWith("зак")) {
                translator = "ЗАКАДР.";
            }else if (translator.toLowerCase().startsWith("проф")) {
                translator = "ПРОФ.";
            }else if (translator.toLowerCase().startsWith("двух")) {
                translator = "ДВУХГОЛОС.";
            }else if (translator.toLowerCase().startsWith("одно")) {
                translator = "ОДНОГОЛОС.";
            }
            // The suffix opens with the translator and adds the quality before the closing
            // bracket, so translator "ДУБ." with quality "p" gives " (ДУБ. p)". An empty
            // translator with quality "p" gives " (p)", and when both are empty the suffix stays
            // empty.
            if (translator.length() > 0) {
                push = push +" (" + translator;
                if(quality.length() > 0){
                    push = push +" "+ quality+")";
                }
            }else{
                if(quality.length() > 0){
                    push = push +" ("+quality+")";
                }
            }


            // With a translator but no quality the bracket is still open at this point, so it is
            // closed here and " (ДУБ." becomes " (ДУБ.)".
            if(push.length() > 0 && !push.endsWith(")")){
                push = push +")";
            }

            // Only the three named themes set a colour; any other value leaves the colours the
            // recycled row already had.
            if(AppThemePrefs.getTheme(context).equals("White")){
                viewHolder.translator.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.source.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.quality.setTextColor(context.getResources().getColor(R.color.black));
            }else  if(AppThemePrefs.getTheme(context).equals("Dark")){
                viewHolder.translator.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.source.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.quality.setTextColor(context.getResources().getColor(R.color.white));
            }else  if(AppThemePrefs.getTheme(context).equals("Black")){
                viewHolder.translator.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.source.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.quality.setTextColor(context.getResources().getColor(R.color.white));
            }

            viewHolder.translator.setText(translator);
            // Translator and quality also get their own views, so they appear both there and
            // inside the suffix of the source line.
            viewHolder.source.setText(service + push);
            viewHolder.quality.setText(quality);
        }catch (Exception e){
            Log.e("ex", e.getMessage());
        }

        return rowView;
    }
}
