package packer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Bazon's player page hides its path in a packed script; Crypt reads it from the unpacked text. */
public class UnpackerTest {

    @Test
    public void theWordsOfThePayloadAreLookedUpInTheDictionary() {
        String packed = "eval(function(p,a,c,k,e,d){e=function(c){return c};while(c--){if(k[c]){p=p.replace("
                + "new RegExp('\\\\b'+e(c)+'\\\\b','g'),k[c])}}return p}('0 1=\"2\";0 a=1',11,11,"
                + "'var|path|abc||||||||next'.split('|'),0,{}))";
        assertEquals("var path=\"abc\";var next=path", new Unpacker(packed).unpack());
    }
}
