package app.topic.aztec;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.wordpress.aztec.AztecText;
import org.xml.sax.Attributes;

/**
 * Matches elements by a single attribute. Only "src", "local", "data-id" and "poster" are
 * recognised; any other name never matches.
 */
public class MediaAttributeFilter implements AztecText.AttributePredicate {
    public final String expectedId;
    public final String attributeName;

    public MediaAttributeFilter(String id, String attributeName) {
        this.expectedId = id;
        this.attributeName = attributeName;
    }
    /**
     * Leaves expectedId empty, so use the two-argument form for "data-id" filters.
     */
    public MediaAttributeFilter(String attributeName) {
        this.expectedId = "";
        this.attributeName = attributeName;
    }

    /**
     * @param attrs Attributes for which we are checking filter acceptance.
     * @return true if attrs contain the filtered attribute with a non-empty value
     * (for "data-id": a value equal to the expected id), false otherwise
     */
    @Override
    public boolean matches(@NonNull Attributes attrs) {
        if (attributeName.equals("src")) {
            return attrs.getIndex(attributeName) > -1 && !TextUtils.isEmpty(attrs.getValue(attributeName));
        } else if (attributeName.equals("local")) {
            return attrs.getIndex(attributeName) > -1 && !TextUtils.isEmpty(attrs.getValue(attributeName));
        } else if (attributeName.equals("data-id")) {
            // The getIndex guard runs first, so getValue is never read for a missing attribute.
            // The id comparison is exact and case-sensitive.
            return attrs.getIndex(attributeName) > -1 && attrs.getValue(attributeName).equals(expectedId);
        } else if (attributeName.equals("poster")) {
            return attrs.getIndex(attributeName) > -1 && !TextUtils.isEmpty(attrs.getValue(attributeName));
        } else {
            return false;
        }
    }
}
