package app.util2;

import com.pellato.global.frameworks.App;

import app.misc.RawResourceReader;
import app.settings.GpnAirPrefs;

import org.json.JSONArray;
import org.json.JSONException;

import ru.dalsanix.khd.app.R;

public class TitleFilter {
  /**
   * Проверяет тайтл по встроенным подстрокам, по списку
   * из R.raw.gpm_rtv и по списку из GpnAirPrefs.
   *
   * @param s тайтл
   * @return true если тайтл в фильтре
   */
  public static boolean matchesFilter(String s) {
    // The built-in substrings are checked first, so they match even if the JSON below fails to
    // parse.
    if (s.toLowerCase().contains("зайцев")) return true;
    if (s.toLowerCase().contains("полицейский с руб")) return true;
    try {
      // The raw list is read and parsed again on every call.
      JSONArray jsonArray = new JSONArray(RawResourceReader.readRawResource(App.getPellatoContext(), R.raw.gpm_rtv));
      String q1 = jsonArray.toString();
      String q2 = GpnAirPrefs.getGpnAir(App.getPellatoContext()).toLowerCase();
      // A match requires the whole title as a quoted element of the serialized array, with '/'
      // written as '\/'.
      boolean inRaw = q1.toLowerCase().contains(
          String.format("\"%s\"", s.toLowerCase().replace("&nbsp;", " ").replace("/", "\\/"))
      );
      // The prefs list is matched as "|title|", so each entry must be bounded by pipes.
      boolean inPrefs = q2.contains(
          String.format("|%s|", s.toLowerCase().replace("&nbsp;", " ").replace("/", "\\/"))
      );
      return inRaw | inPrefs;
    } catch (JSONException jex) {
      return false;
    }
  }
}
