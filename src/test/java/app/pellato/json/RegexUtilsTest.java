package app.pellato.json;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** The page parsers trim and measure what the look-ups return, and walk the list entries. */
public class RegexUtilsTest {

    @Test
    public void aLookUpGivesTheFirstGroupOrEmptyText() {
        String html = "<h1 itemprop=\"name\">Морской волк</h1><h1 itemprop=\"name\">Другой</h1>";
        assertEquals("Морской волк", RegexUtils.find(html, "<h1 itemprop=\"name\">([^\"]+?)<\\/h1>"));
        assertEquals("", RegexUtils.find(html, "<h2>([^<]+)</h2>"));
        assertEquals(Arrays.asList("Морской волк", "Другой"), RegexUtils.findAll(html, "<h1 itemprop=\"name\">([^\"]+?)<\\/h1>"));
    }

    @Test
    public void theListEntriesAreTheBlocksAfterEachItemOpening() {
        String page = "<div class=\"head\"></div><div class=\"b-content__inline_item\" data-id=\"1\"></div>"
                + "<div class=\"b-content__inline_item\" data-id=\"2\"></div>";
        assertEquals(Arrays.asList(" data-id=\"1\"></div>", " data-id=\"2\"></div>"), RegexUtils.findItems(page));
    }
}
