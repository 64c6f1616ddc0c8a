package torrents;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row's links as the JSON FxTorrent keeps per row: {"torrent": file link, "magnet": magnet}.
 */
public class TorrentLinks {
    /**
     * A null link leaves its key out, because JSONObject.put with a null value removes the key.
     */
    public static String toJson(String torrent, String magnet) throws JSONException {
        return new JSONObject().put("torrent", torrent).put("magnet", magnet).toString();
    }
}
