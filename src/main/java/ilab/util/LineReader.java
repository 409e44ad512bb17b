/*
 * Reads lines from a stream. If the very first line starts with "HTTP/1.1 200", the header is
 * dropped up to the first empty line. Returned lines are trimmed, lines starting with '#' are
 * dropped, blank lines are dropped while skipping is on, and each result goes through
 * Unicode.koi2uniX. test reads one line ahead into buff to reject HTML; line then returns that
 * buffered line first.
 */
package ilab.util;

import ilab.unicode.Unicode;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LineReader {
    String buff;
    DataInputStream is;
    String s;
    int no;
    /**
     * onheader is true only for the first read, so the header check runs once.
     */
    boolean skipping = true,first = true,onheader = true;
    public LineReader(DataInputStream is) {
        this.is = is;
    }
    public LineReader(InputStream is) {
        this.is = new DataInputStream(is);
    }
    public boolean test() {
        try {
            buff = getline();
            // An empty stream or a line with HTML tags fails. The peeked line stays in buff.
            if (buff == null) return false;
            String S = buff.toUpperCase();
            if (S.indexOf("<HTML>") >= 0 || S.indexOf("<HEAD>") >= 0
            || S.indexOf("<TITLE>") >= 0) return false;
            return true;
        } catch (IOException ioe) {
            s = null;
        }
        return false;
    }
    public void close() {
        try {
            is.close();
        } catch (IOException ioe) {
        }
    }
    public String line() {
        while (true) {
            if (readline() == null) break;
            // Lines are trimmed before these checks, so "  # note" counts as a comment.
            if (skipping && s.length() == 0) continue;
            if (s.length() > 0 && s.charAt(0) == '#') continue;
            break;
        }
        s = Unicode.koi2uniX(s);
        return s;
    }
    String getline() throws IOException {
        String i = is.readLine();
	db(i);
        if (onheader)
        if (i != null && i.startsWith("HTTP/1.1 200")) i = header();
        onheader = false;
        return i;
    }
    static void db(String s) {
	Debug.print("LineReader",s);
    }
    String header() throws IOException {
        String s = is.readLine();
        db("Skipping header");
        while (s != null && s.length() > 0) {
            db("HEAD> "+s);
            s = is.readLine();
        }
        return is.readLine();
    }
    public int lineno() {
        return no;
    }
    public void skip() {
        while (true) {
            if (line() == null) return;
            // Reads until a non-empty line is found. That line is consumed but stays available
            // from current().
            if (s.length() == 0) continue;
            return;
        }
    }
    public void skip(boolean on) {
        skipping = on;
    }
    private String readline() {
        // The peeked line is returned untrimmed and is not counted in no.
        if (buff != null) {
            s = buff;
            buff = null;
            return s;
        }
        try {
            s = getline();
            if (s == null) return null;
            s = s.trim();
            if (first) {
            first = false;
            }
            // Counts every line read through getline, including dropped comments; header lines are
            // not counted.
            no++;
            return s;
        } catch (IOException ioe) {
            // A read error is treated as end of input.
            s = null;
        }
        return null;
    }
    public String current() {
	return s;
    }
}
