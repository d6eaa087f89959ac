package highlight;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

/** Marks every occurrence of a search term in a TextView's text. */
public class SearchHighlighter {

    public enum HighlightMode {
        /** a yellow background behind each match */
        DEFAULT
    }

    private HighlightMode mode = HighlightMode.DEFAULT;

    public SearchHighlighter setMode(HighlightMode mode) {
        this.mode = mode;
        return this;
    }

    /**
     * @param textView the view whose text is marked (its own characters are kept)
     * @param text the view's text as searched, e.g. lower-cased, of the same length
     * @param search the term to find in text
     */
    public void highlight(TextView textView, String text, String search) {
        if (search == null || search.isEmpty() || text == null) {
            return;
        }
        Spannable spannable = new SpannableString(textView.getText());
        int start = text.indexOf(search);
        while (start >= 0 && start + search.length() <= spannable.length()) {
            spannable.setSpan(createSpan(), start, start + search.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(search, start + search.length());
        }
        textView.setText(spannable);
    }

    private Object createSpan() {
        switch (mode) {
            case DEFAULT:
            default:
                return new BackgroundColorSpan(Color.YELLOW);
        }
    }
}
