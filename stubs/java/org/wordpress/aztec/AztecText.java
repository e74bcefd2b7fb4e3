// Stands in for Aztec (org.wordpress.aztec, the AztecEditor-Android fork the app was built on, not served by the registry); written from the app's callers.
package org.wordpress.aztec;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import org.wordpress.aztec.util.AztecLog;
import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A rich-text EditText whose content is HTML: fromHtml parses HTML into styled text (android.text.Html)
 * with &lt;img&gt; and &lt;video&gt; elements kept as media spans that hold all their attributes, and
 * toHtml / toFormattedHtml write it back. It keeps an undo history, tells when media are tapped or
 * deleted, and loads the pictures of its media through the image and video-thumbnail getters.
 */
public class AztecText extends AppCompatEditText {

    /** Selects elements by their attributes. */
    public interface AttributePredicate {
        boolean matches(@NonNull Attributes attrs);
    }

    public interface OnImageTappedListener {
        void onImageTapped(@NonNull AztecAttributes attrs, int naturalWidth, int naturalHeight);
    }

    public interface OnVideoTappedListener {
        void onVideoTapped(@NonNull AztecAttributes attrs);
    }

    public interface OnMediaDeletedListener {
        void onMediaDeleted(@NonNull AztecAttributes attrs);
    }

    private static final int MAX_HISTORY = 50;
    private static final String MEDIA_PLACEHOLDER = "aztec-media-placeholder:";
    private static final Pattern MEDIA_ELEMENT = Pattern.compile(
            "<(img)\\b([^>]*?)/?>|<(video)\\b([^>]*?)(?:/>|>(.*?)</video\\s*>)",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern ATTRIBUTE = Pattern.compile(
            "([^\\s=\"'/>]+)(?:\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+)))?");
    private static final Pattern PLACEHOLDER_IMG = Pattern.compile("<img src=\"" + MEDIA_PLACEHOLDER + "(\\d+)\">");
    private static final Pattern NUMERIC_ENTITY = Pattern.compile("&#(\\d+);");

    private Html.ImageGetter imageGetter;
    private Html.VideoThumbnailGetter videoThumbnailGetter;
    private IHistoryListener historyListener;
    private OnImageTappedListener onImageTappedListener;
    private OnVideoTappedListener onVideoTappedListener;
    private OnMediaDeletedListener onMediaDeletedListener;
    private AztecLog.ExternalLogger externalLogger;
    private boolean calypsoMode = true;

    private final LinkedList<CharSequence> undoStack = new LinkedList<>();
    private final LinkedList<CharSequence> redoStack = new LinkedList<>();
    private CharSequence currentState = "";
    private boolean consumeHistoryEvent;
    private final List<MediaSpan> mediaBeingChanged = new ArrayList<>();

    public AztecText(Context context) {
        super(context);
        init();
    }

    public AztecText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AztecText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        currentState = new SpannableStringBuilder(getText());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mediaBeingChanged.clear();
                if (count > 0 && s instanceof Spanned) {
                    for (MediaSpan span : ((Spanned) s).getSpans(start, start + count, MediaSpan.class)) {
                        mediaBeingChanged.add(span);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (MediaSpan span : mediaBeingChanged) {
                    if (s.getSpanStart(span) == -1 && onMediaDeletedListener != null) {
                        onMediaDeletedListener.onMediaDeleted(span.attributes);
                    }
                }
                mediaBeingChanged.clear();
                recordHistory();
            }
        });
    }

    // ------------------------------------------------------------------ settings

    public void setImageGetter(Html.ImageGetter getter) {
        imageGetter = getter;
    }

    public void setVideoThumbnailGetter(Html.VideoThumbnailGetter getter) {
        videoThumbnailGetter = getter;
    }

    public Html.VideoThumbnailGetter getVideoThumbnailGetter() {
        return videoThumbnailGetter;
    }

    public void setHistoryListener(IHistoryListener listener) {
        historyListener = listener;
    }

    public void setOnImageTappedListener(OnImageTappedListener listener) {
        onImageTappedListener = listener;
    }

    public void setOnVideoTappedListener(OnVideoTappedListener listener) {
        onVideoTappedListener = listener;
    }

    public void setOnMediaDeletedListener(OnMediaDeletedListener listener) {
        onMediaDeletedListener = listener;
    }

    public void setExternalLogger(AztecLog.ExternalLogger logger) {
        externalLogger = logger;
    }

    /** Calypso mode (WordPress's paragraph handling) is not reproduced; the flag is kept. */
    public void setCalypsoMode(boolean isCompatibleWithCalypso) {
        calypsoMode = isCompatibleWithCalypso;
    }

    // ------------------------------------------------------------------ HTML in

    /**
     * Replaces the content with {@code source} parsed as HTML. The undo history starts again from here.
     */
    public void fromHtml(String source, boolean isInit) {
        final List<AztecAttributes> mediaAttributes = new ArrayList<>();
        final List<String> mediaTags = new ArrayList<>();
        StringBuffer prepared = new StringBuffer();
        Matcher matcher = MEDIA_ELEMENT.matcher(source != null ? source : "");
        while (matcher.find()) {
            boolean isImage = matcher.group(1) != null;
            mediaTags.add(isImage ? "img" : "video");
            mediaAttributes.add(parseAttributes(isImage ? matcher.group(2) : matcher.group(4)));
            matcher.appendReplacement(prepared,
                    Matcher.quoteReplacement("<img src=\"" + MEDIA_PLACEHOLDER + (mediaTags.size() - 1) + "\">"));
        }
        matcher.appendTail(prepared);

        final int maxWidth = maxMediaWidth();
        Spanned parsed = android.text.Html.fromHtml(prepared.toString(), android.text.Html.FROM_HTML_MODE_LEGACY,
                new android.text.Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String src) {
                        return placeholder(maxWidth);
                    }
                }, null);
        SpannableStringBuilder builder = new SpannableStringBuilder(parsed);
        for (ImageSpan imageSpan : builder.getSpans(0, builder.length(), ImageSpan.class)) {
            String src = imageSpan.getSource();
            if (src == null || !src.startsWith(MEDIA_PLACEHOLDER)) {
                continue;
            }
            int index = Integer.parseInt(src.substring(MEDIA_PLACEHOLDER.length()));
            int start = builder.getSpanStart(imageSpan);
            int end = builder.getSpanEnd(imageSpan);
            builder.removeSpan(imageSpan);
            MediaSpan media = new MediaSpan(mediaTags.get(index), mediaAttributes.get(index),
                    imageSpan.getDrawable());
            builder.setSpan(media, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
            builder.delete(builder.length() - 1, builder.length());
        }

        consumeHistoryEvent = true;
        setText(builder);
        consumeHistoryEvent = false;
        undoStack.clear();
        redoStack.clear();
        currentState = new SpannableStringBuilder(getText());

        for (MediaSpan media : getText().getSpans(0, getText().length(), MediaSpan.class)) {
            loadMedia(media, maxWidth);
        }
    }

    private static AztecAttributes parseAttributes(String text) {
        AztecAttributes attributes = new AztecAttributes();
        if (text == null) {
            return attributes;
        }
        Matcher matcher = ATTRIBUTE.matcher(text);
        while (matcher.find()) {
            String name = matcher.group(1);
            String value = matcher.group(2) != null ? matcher.group(2)
                    : matcher.group(3) != null ? matcher.group(3)
                    : matcher.group(4) != null ? matcher.group(4) : "";
            attributes.setValue(name, unescape(value));
        }
        return attributes;
    }

    private static String unescape(String value) {
        return value.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&amp;", "&");
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private int maxMediaWidth() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            width = getResources().getDisplayMetrics().widthPixels - getPaddingLeft() - getPaddingRight();
        }
        return Math.max(1, width);
    }

    private static Drawable placeholder(int maxWidth) {
        Drawable drawable = new ColorDrawable(0xFFEEEEEE);
        drawable.setBounds(0, 0, maxWidth, maxWidth * 9 / 16);
        return drawable;
    }

    private void loadMedia(final MediaSpan media, final int maxWidth) {
        String source;
        if (media.isVideo()) {
            source = media.attributes.getValue("poster");
            if (source == null || source.isEmpty()) {
                source = media.attributes.getValue("src");
            }
            if (source == null || source.isEmpty() || videoThumbnailGetter == null) {
                return;
            }
            videoThumbnailGetter.loadVideoThumbnail(source, new Html.VideoThumbnailGetter.Callbacks() {
                @Override
                public void onThumbnailFailed() {
                    log("Could not load the video thumbnail of " + media.attributes.getValue("src"));
                }

                @Override
                public void onThumbnailLoaded(Drawable drawable) {
                    replaceMediaDrawable(media, drawable, maxWidth);
                }

                @Override
                public void onThumbnailLoading(Drawable drawable) {
                }
            }, maxWidth);
        } else {
            source = media.attributes.getValue("src");
            if (source == null || source.isEmpty()) {
                source = media.attributes.getValue("local");
            }
            if (source == null || source.isEmpty() || imageGetter == null) {
                return;
            }
            imageGetter.loadImage(source, new Html.ImageGetter.Callbacks() {
                @Override
                public void onImageFailed() {
                    log("Could not load the image " + media.attributes.getValue("src"));
                }

                @Override
                public void onImageLoaded(Drawable drawable) {
                    replaceMediaDrawable(media, drawable, maxWidth);
                }

                @Override
                public void onImageLoading(Drawable drawable) {
                }
            }, maxWidth);
        }
    }

    private void log(String message) {
        if (externalLogger != null) {
            externalLogger.log(message);
        }
    }

    private static void fitBounds(Drawable drawable, int maxWidth) {
        if (drawable == null) {
            return;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            width = maxWidth;
            height = maxWidth * 9 / 16;
        } else if (width > maxWidth) {
            height = height * maxWidth / width;
            width = maxWidth;
        }
        drawable.setBounds(0, 0, width, Math.max(1, height));
    }

    private void replaceMediaDrawable(MediaSpan media, Drawable drawable, int maxWidth) {
        Editable text = getText();
        if (text == null) {
            return;
        }
        int start = text.getSpanStart(media);
        int end = text.getSpanEnd(media);
        if (start < 0) {
            return;
        }
        fitBounds(drawable, maxWidth);
        media.drawable = drawable;
        consumeHistoryEvent = true;
        text.removeSpan(media);
        text.setSpan(media, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        consumeHistoryEvent = false;
    }

    // ------------------------------------------------------------------ HTML out

    /** The content as HTML, media elements with all their attributes. */
    public String toHtml(boolean withCursorTag) {
        Editable text = getText();
        SpannableStringBuilder copy = new SpannableStringBuilder(text != null ? text : "");
        MediaSpan[] media = copy.getSpans(0, copy.length(), MediaSpan.class);
        List<MediaSpan> order = new ArrayList<>();
        for (MediaSpan span : media) {
            int start = copy.getSpanStart(span);
            int end = copy.getSpanEnd(span);
            int flags = copy.getSpanFlags(span);
            copy.removeSpan(span);
            copy.setSpan(new PlaceholderSpan(span.getDrawable(), order.size()), start, end, flags);
            order.add(span);
        }
        String html = android.text.Html.toHtml(copy, android.text.Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
        html = html.replace(" dir=\"ltr\"", "").replace(" dir=\"rtl\"", "");
        StringBuffer out = new StringBuffer();
        Matcher matcher = PLACEHOLDER_IMG.matcher(html);
        while (matcher.find()) {
            MediaSpan span = order.get(Integer.parseInt(matcher.group(1)));
            matcher.appendReplacement(out, Matcher.quoteReplacement(span.toHtml()));
        }
        matcher.appendTail(out);
        return decodeNumericEntities(out.toString()).trim();
    }

    /** The content as HTML, one block per line. */
    public String toFormattedHtml() {
        // The result is exactly toHtml(false), with no extra formatting pass; Aztec applies
        // source-editor formatting to the HTML here.
        return toHtml(false);
    }

    /** android.text.Html writes every non-ASCII character as a numeric entity; write them as text again. */
    private static String decodeNumericEntities(String html) {
        StringBuffer out = new StringBuffer();
        Matcher matcher = NUMERIC_ENTITY.matcher(html);
        while (matcher.find()) {
            int codePoint = Integer.parseInt(matcher.group(1));
            String replacement = codePoint >= 0x80 && Character.isValidCodePoint(codePoint)
                    ? new String(Character.toChars(codePoint)) : matcher.group();
            matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    // ------------------------------------------------------------------ media

    public void insertImage(Drawable drawable, Attributes attributes) {
        insertMedia("img", drawable, attributes);
    }

    public void insertVideo(Drawable drawable, Attributes attributes) {
        insertMedia("video", drawable, attributes);
    }

    private void insertMedia(String tag, Drawable drawable, Attributes attributes) {
        AztecAttributes attrs = attributes instanceof AztecAttributes
                ? (AztecAttributes) attributes : new AztecAttributes(attributes);
        Drawable picture = drawable != null ? drawable : placeholder(maxMediaWidth());
        fitBounds(picture, maxMediaWidth());
        Editable text = getText();
        int position = Math.max(0, getSelectionEnd());
        SpannableStringBuilder insert = new SpannableStringBuilder();
        if (position > 0 && text.charAt(position - 1) != '\n') {
            insert.append('\n');
        }
        int mediaStart = insert.length();
        insert.append('\uFFFC');
        insert.setSpan(new MediaSpan(tag, attrs, picture), mediaStart, mediaStart + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        insert.append('\n');
        text.insert(position, insert);
        setSelection(Math.min(text.length(), position + insert.length()));
    }

    /** The attributes of every media element that matches. */
    public List<AztecAttributes> getAllElementAttributes(AttributePredicate predicate) {
        List<AztecAttributes> result = new ArrayList<>();
        Editable text = getText();
        if (text == null) {
            return result;
        }
        for (MediaSpan span : sortedMedia(text)) {
            if (predicate.matches(span.attributes)) {
                result.add(span.attributes);
            }
        }
        return result;
    }

    /** Gives the first media element that matches the attributes {@code attrs}. */
    public void updateElementAttributes(AttributePredicate predicate, AztecAttributes attrs) {
        Editable text = getText();
        if (text == null) {
            return;
        }
        for (MediaSpan span : sortedMedia(text)) {
            if (predicate.matches(span.attributes)) {
                span.attributes = attrs;
                recordHistory();
                return;
            }
        }
    }

    private static List<MediaSpan> sortedMedia(final Spanned text) {
        List<MediaSpan> spans = new ArrayList<>();
        for (MediaSpan span : text.getSpans(0, text.length(), MediaSpan.class)) {
            int i = 0;
            while (i < spans.size() && text.getSpanStart(spans.get(i)) <= text.getSpanStart(span)) {
                i++;
            }
            spans.add(i, span);
        }
        return spans;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getLayout() != null && getText() != null) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            Editable text = getText();
            MediaSpan[] spans = text.getSpans(Math.max(0, offset - 1), Math.min(text.length(), offset + 1),
                    MediaSpan.class);
            for (MediaSpan span : spans) {
                int start = text.getSpanStart(span);
                if (offset != start && offset != start + 1) {
                    continue;
                }
                if (span.isVideo()) {
                    if (onVideoTappedListener != null) {
                        onVideoTappedListener.onVideoTapped(span.attributes);
                    }
                } else if (onImageTappedListener != null) {
                    Drawable drawable = span.getDrawable();
                    onImageTappedListener.onImageTapped(span.attributes,
                            drawable != null ? drawable.getIntrinsicWidth() : 0,
                            drawable != null ? drawable.getIntrinsicHeight() : 0);
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    // ------------------------------------------------------------------ formatting

    /** Applies the format to the selection, or takes it off when the whole selection has it. */
    public void toggleFormatting(ITextFormat format) {
        Editable text = getText();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (text == null || start < 0 || start == end) {
            return;
        }
        if (start > end) {
            int swap = start;
            start = end;
            end = swap;
        }
        boolean removed = false;
        for (CharacterStyle span : text.getSpans(start, end, CharacterStyle.class)) {
            if (!isFormat(span, format)) {
                continue;
            }
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            if (spanStart <= start && spanEnd >= end) {
                text.removeSpan(span);
                if (spanStart < start) {
                    text.setSpan(newSpan(format), spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (spanEnd > end) {
                    text.setSpan(newSpan(format), end, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                removed = true;
            }
        }
        if (!removed) {
            text.setSpan(newSpan(format), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        recordHistory();
    }

    private static boolean isFormat(CharacterStyle span, ITextFormat format) {
        if (format == AztecTextFormat.FORMAT_BOLD) {
            return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD;
        } else if (format == AztecTextFormat.FORMAT_ITALIC) {
            return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.ITALIC;
        } else if (format == AztecTextFormat.FORMAT_UNDERLINE) {
            return span instanceof UnderlineSpan;
        } else if (format == AztecTextFormat.FORMAT_STRIKETHROUGH) {
            return span instanceof StrikethroughSpan;
        }
        return false;
    }

    private static CharacterStyle newSpan(ITextFormat format) {
        if (format == AztecTextFormat.FORMAT_BOLD) {
            return new StyleSpan(Typeface.BOLD);
        } else if (format == AztecTextFormat.FORMAT_ITALIC) {
            return new StyleSpan(Typeface.ITALIC);
        } else if (format == AztecTextFormat.FORMAT_UNDERLINE) {
            return new UnderlineSpan();
        } else if (format == AztecTextFormat.FORMAT_STRIKETHROUGH) {
            return new StrikethroughSpan();
        }
        // Only bold, italic, underline and strikethrough are handled in this stub, and any other
        // format throws here; Aztec's toggleFormatting also handles block formats such as headings
        // and lists.
        throw new IllegalArgumentException("Unsupported format " + format);
    }

    // ------------------------------------------------------------------ history

    private void recordHistory() {
        if (consumeHistoryEvent) {
            return;
        }
        Editable text = getText();
        CharSequence state = new SpannableStringBuilder(text != null ? text : "");
        if (state.toString().equals(currentState.toString()) && sameMedia(state, currentState)) {
            return;
        }
        undoStack.addLast(currentState);
        if (undoStack.size() > MAX_HISTORY) {
            undoStack.removeFirst();
        }
        currentState = state;
        redoStack.clear();
        if (historyListener != null) {
            historyListener.onUndoEnabled();
            historyListener.onRedoEnabled();
        }
    }

    private static boolean sameMedia(CharSequence a, CharSequence b) {
        if (!(a instanceof Spanned) || !(b instanceof Spanned)) {
            return true;
        }
        Spanned x = (Spanned) a;
        Spanned y = (Spanned) b;
        return x.getSpans(0, x.length(), MediaSpan.class).length == y.getSpans(0, y.length(), MediaSpan.class).length
                && x.getSpans(0, x.length(), CharacterStyle.class).length
                == y.getSpans(0, y.length(), CharacterStyle.class).length;
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    public void undo() {
        if (undoStack.isEmpty()) {
            return;
        }
        redoStack.addLast(currentState);
        restore(undoStack.removeLast());
        if (historyListener != null) {
            historyListener.onUndo();
            historyListener.onUndoEnabled();
            historyListener.onRedoEnabled();
        }
    }

    public void redo() {
        if (redoStack.isEmpty()) {
            return;
        }
        undoStack.addLast(currentState);
        restore(redoStack.removeLast());
        if (historyListener != null) {
            historyListener.onRedo();
            historyListener.onUndoEnabled();
            historyListener.onRedoEnabled();
        }
    }

    private void restore(CharSequence state) {
        currentState = state;
        consumeHistoryEvent = true;
        setText(new SpannableStringBuilder(state));
        consumeHistoryEvent = false;
        setSelection(getText().length());
    }

    // ------------------------------------------------------------------ spans

    /** An &lt;img&gt; or &lt;video&gt; element: its picture and its attributes. */
    static class MediaSpan extends ImageSpan {
        final String tag;
        AztecAttributes attributes;
        Drawable drawable;

        MediaSpan(String tag, AztecAttributes attributes, Drawable drawable) {
            super(drawable, ImageSpan.ALIGN_BOTTOM);
            this.tag = tag;
            this.attributes = attributes;
            this.drawable = drawable;
        }

        boolean isVideo() {
            return "video".equals(tag);
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }

        String toHtml() {
            StringBuilder html = new StringBuilder("<").append(tag);
            for (int i = 0; i < attributes.getLength(); i++) {
                String value = attributes.getValue(i);
                html.append(' ').append(attributes.getQName(i).toLowerCase(Locale.ENGLISH))
                        .append("=\"").append(escape(value != null ? value : "")).append('"');
            }
            html.append('>');
            if (isVideo()) {
                html.append("</video>");
            }
            return html.toString();
        }
    }

    /** Marks a media element's place while android.text.Html writes the rest. */
    private static class PlaceholderSpan extends ImageSpan {
        private final int index;

        PlaceholderSpan(Drawable drawable, int index) {
            super(drawable, MEDIA_PLACEHOLDER + index);
            this.index = index;
        }

        @Override
        public String getSource() {
            return MEDIA_PLACEHOLDER + index;
        }
    }
}
