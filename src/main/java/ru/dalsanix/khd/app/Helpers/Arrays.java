/*
 * Groups plain data holders by source: MWSearch, Filmix, Zona, MoonwalkSearch, Moonwalk, the
 * top-level playlist classes and Comments. They have public fields and almost no behaviour. Most
 * are inner (non-static) classes, so plain Java code can create one only through an instance of
 * its enclosing class. Comments and CommentArray are static and can be built directly. Field names
 * such as iframe_url and name_id keep their snake_case form, so renaming a field would break any
 * mapping that fills fields by name.
 */
package ru.dalsanix.khd.app.Helpers;

import java.util.List;

public class Arrays {

    /**
     * A result holds a list of Re entries, each carrying only an iframe_url string.
     */
    public class MWSearch {
        public class MWResult {
            public List<Re> res;
        }

        public class Re {
            public String iframe_url;
        }
    }

    /**
     * FilmixSearch and FilmixPages each declare their own Message. Inside each, the simple name
     * Message resolves to the nearest declaration, so FilmixResult.message and
     * FilmixPlayers.message have different types.
     */
    public class Filmix {
        public class FilmixSearch {
            public class FilmixResult {
                public String field;
                public String type;
                public List<Message> message;
            }

            public class Message {
                public String id;
                public String poster;
                public String title;
                public String year;
                public String last_serie;
                public String categories;
                public String original_name;
                public String link;
            }

        }

        /**
         * Three nested levels: FilmixPlayers holds a Message, which holds Translations, which
         * holds the single pl string.
         */
        public class FilmixPages {
            public class FilmixPlayers {
                public Message message;
            }

            public class Message {
                public Translations translations;
            }

            public class Translations {
                public String pl;
            }
        }
    }

    public class Zona {

        /**
         * Here year is a String, but it is an int in NewArrays.Doc, so the two Doc types are not
         * interchangeable.
         */
        public class Doc {
            public String name_original;
            public String year;
            public int mobi_link_id;
            public boolean serial;
            public String name_id;
        }

        /**
         * Wraps numFound, start and the docs list; ZonaLink adds one more level through its
         * response field.
         */
        public class Response {
            public int numFound;
            public int start;
            public List<Doc> docs;
        }

        public class ZonaLink {
            public Response response;
        }

        /**
         * Inside Episode, the simple name Item means Episode.Item instead, because the nearer
         * declaration shadows this one.
         */
        public class Item {
            public int id;
            public String name_rus;
            public String name_id;
            public String year;
            public String cover;
            public boolean serial;
        }

        public class ZonaService {
            public List<Item> items;
        }

        public class ZonaFiles {
            public String url;
            public String lqUrl;
            public List<String> images;
        }

        /**
         * ZonaSerial nests one Seasons object holding two ints, count and current.
         */
        public class ZonaSerial {
            public Seasons seasons;
        }

        public class Seasons {
            public int count;
            public int current;
        }
        /**
         * Parallel versions of ZonaLink, Response and Doc: this Response drops start, and this Doc
         * adds an int id and stores year as an int. Inside NewArrays, the names Response and Doc
         * refer to these copies, not to the Zona ones.
         */
        public class NewArrays{
            public class NewZonaData{
                public Response response;
            }
            public class Response{
                public int numFound;
                public List<Doc> docs;
            }
            public class Doc{
                public int id;
                public boolean serial;
                public int mobi_link_id;
                public String name_id;
                public int year;
                public String name_original;
            }
        }

        /**
         * ZonaEpisode has the same {"items":[...]} shape that ZonaHelper.GetRightEpisodes
         * produces. Every Item field except mobi_link_id is a String, including episode and
         * season.
         */
        public class Episode
        {
            public class ZonaEpisode
            {
                public List<Item> items;
            }
            public class Item
            {
                public int mobi_link_id;
                public String episode_key;
                public String release_date;
                public String episode;
                public String title;
                public String season;
            }
        }

    }

    /**
     * Founded pairs a boolean flag with one Result, which holds strings plus a camrip boolean.
     */
    public class MoonwalkSearch {
        public class Founded {
            public boolean founded;
            public Result result;
        }

        public class Result {
            public boolean camrip;
            public String translator;
            public String title;
            public String iframe_url;
            public String kinopoisk_id;
            public String world_art_id;
            public String title_orig;
            public String added_at;
        }
    }

    /**
     * A two-level playlist: each Playlist has comment and file plus a list of Playlist2, which has
     * the same two strings and no further list.
     */
    public class RootObject {
        public List<Playlist> playlist;
    }
    public class Playlist {
        public String comment;
        public String file;
        public List<Playlist2> playlist;
    }
    public class Playlist2 {
        public String comment;
        public String file;
    }

    /**
     * Mainfest wraps one Mans, which holds four manifest strings, one per field.
     */
    public class Moonwalk {
        public class Mainfest {
            public Mans mans;
        }
        public class Mans {
            public String manifest_dash;
            public String manifest_f4m;
            public String manifest_m3u8;
            public String manifest_mp4;
        }
    }

    /**
     * The fields are public and also have getters and setters, so either route changes the same
     * values; star is kept as a String.
     */
    public static class Comments {
        public static class CommentArray {

            public String user;
            public String text;
            public String star;

            public CommentArray(String user, String text, String star){
                this.user = user;
                this.text = text;
                this.star = star;
            }

            public String getUser() {
                return user;
            }

            public String getText() {
                return text;
            }

            public String getStar() {
                return star;
            }

            public void setUser(String user) {
                this.user = user;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setStar(String star) {
                this.star = star;
            }

        }
    }

}
