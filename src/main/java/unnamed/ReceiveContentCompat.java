/*
 * Inserts received clip content into a text view's editable text. Each item is coerced to plain or
 * styled text. The first item replaces the current selection, and each later item is added after a
 * newline at the selection end. Payloads from source 2 come back unchanged; all others are
 * processed and null is returned.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

/**
 * Default handling of received content for text views.
 */
public final class ReceiveContentCompat {
    public static ContentInfo receiveContent(View view, ContentInfo payload) {
        if (Log.isLoggable("ReceiveContent", Log.DEBUG)) {
            Log.d("ReceiveContent", "onReceive: " + payload);
        }
        ClipDataPayload clipData = payload.content;
        int source = clipData.getSource();
        if (source == 2) {
            // Content from this source is returned unhandled.
            return payload;
        }
        ClipData clip = clipData.getClip();
        int flags = clipData.getFlags();
        // The view must be a TextView whose text is Editable, or these casts throw
        // ClassCastException.
        TextView textView = (TextView) view;
        Editable text = (Editable) textView.getText();
        Context context = textView.getContext();
        boolean didFirst = false;
        for (int i = 0; i < clip.getItemCount(); i++) {
            ClipData.Item item = clip.getItemAt(i);
            CharSequence itemText;
            // Flag bit 1 requests plain text, so any spans are dropped by converting the text to a
            // String.
            if ((flags & 1) != 0) {
                // Treat content as plain text
                itemText = item.coerceToText(context);
                if (itemText instanceof Spanned) {
                    itemText = itemText.toString();
                }
            } else {
                // Treat content as styled text
                itemText = item.coerceToStyledText(context);
            }
            // Items that coerce to null are skipped and do not count as the first insertion.
            if (itemText != null) {
                if (!didFirst) {
                    int selStart = Selection.getSelectionStart(text);
                    int selEnd = Selection.getSelectionEnd(text);
                    // Selection bounds are -1 when there is no selection, so both are clamped to
                    // 0. With start 5 and end 2, the range 2 to 5 is replaced.
                    int min = Math.max(0, Math.min(selStart, selEnd));
                    int max = Math.max(0, Math.max(selStart, selEnd));
                    Selection.setSelection(text, max);
                    text.replace(min, max, itemText);
                    didFirst = true;
                } else {
                    text.insert(Selection.getSelectionEnd(text), "\n");
                    text.insert(Selection.getSelectionEnd(text), itemText);
                }
            }
        }
        return null;
    }
}
