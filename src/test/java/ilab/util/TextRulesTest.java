package ilab.util;

import static org.junit.Assert.*;

import ilab.unicode.Unicode;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class TextRulesTest {

  @Test
  public void cyrillicRoundTripsThroughBothCodePages() {
    String text = "Цена 10 руб.";
    // Each character becomes exactly one char, so the lengths match.
    assertEquals(text.length(), Unicode.koi8(text).length());
    assertEquals(0xE3, Unicode.koi8("Ц").charAt(0) & 0xFF);
    assertEquals(text, Unicode.koi2uniX(Unicode.koi8(text)));
    assertEquals(0xD6, Unicode.win1251("Ц").charAt(0));
    assertEquals(text, Unicode.win2uni(Unicode.win1251(text)));
    // A null input gives null instead of an exception.
    assertNull(Unicode.koi2uniX(null));
  }

  @Test
  public void escapesDecodeAndPricesFillTheirPattern() {
    assertEquals("Ab", Lang.decode("\\u0041b"));
    assertEquals("Цена", Lang.decode("\\u0426\\u0435\\u043D\\u0430"));
    // 12.346 is rounded to 12.35. The whole part replaces n and the cents replace x, while the
    // pattern's separator and other text stay as written.
    assertEquals("$12.35", Lang.price(12.346, "$n.x"));
    assertEquals("3,05 DM", Lang.price(3.05, "n,x DM"));
  }

  @Test
  public void lineReaderRefusesHtmlAndSkipsHttpHeader() {
    LineReader html = new LineReader(new ByteArrayInputStream("<html><title>404</title>\n".getBytes()));
    // Both an HTML page and an empty stream fail test().
    assertFalse(html.test());
    assertFalse(new LineReader(new ByteArrayInputStream(new byte[0])).test());
    LineReader reply = new LineReader(new ByteArrayInputStream(
        "HTTP/1.1 200 OK\nContent-Type: text/plain\n\n# comment\n\nA=1\n".getBytes()));
    // The header up to its blank line is skipped, then the comment and the blank line, so the
    // first line read is A=1.
    assertTrue(reply.test());
    assertEquals("A=1", reply.line());
  }
}
