/*
 * Reads a raw resource into one string, returning null if reading fails.
 */
package ixrator.puzzle.solitaire;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Utils {
  /** Raw resource -> string */
  public static String readRawTextFile(Context ctx, int resId)
  {
    InputStream inputStream = ctx.getResources().openRawResource(resId);

    InputStreamReader inputreader = new InputStreamReader(inputStream);
    BufferedReader buffreader = new BufferedReader(inputreader);
    String line;
    StringBuilder text = new StringBuilder();

    try {
        // readLine drops each line ending, so a newline is appended after every line, the last
        // included.
        while (( line = buffreader.readLine()) != null) {
            text.append(line);
            text.append('\n');
        }
    } catch (IOException e) {
        // Any text read so far is discarded; the finally block still closes the reader.
        return null;
    } finally {
        // Closing the reader closes the resource stream under it.
        try {
            buffreader.close();
        } catch (IOException e) {
            // Nothing is left open to release.
        }
    }
    return text.toString();
  }
}
