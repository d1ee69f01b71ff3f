/*
 * Html.TagHandler that turns size tags into absolute size spans. Each opening tag pushes the
 * current text length and the tag's value onto a stack; each closing tag pops the latest entry and
 * spans from that point to the current end, so nested tags pair up innermost first. The value is
 * read from the parser's private fields by reflection, and any failure there falls back to 12.
 */
package com.sydatix.comment;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * 处理 Html 中的 &lt;size value='12'&gt; 标签：其中的文字用 value 大小（dp）
 */
public class SizeTagHandler implements Html.TagHandler {
    private static final int DEFAULT_SIZE = 12;
    private final Deque<int[]> open = new ArrayDeque<>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"size".equalsIgnoreCase(tag)) return;
        if (opening) {
            open.push(new int[]{output.length(), sizeOf(xmlReader)});
        } else if (!open.isEmpty()) {
            int[] start = open.pop();
            // A tag that enclosed no text sets no span.
            if (start[0] < output.length()) {
                output.setSpan(new AbsoluteSizeSpan(start[1], true), start[0], output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /** 标签的 value 属性（Html 不把属性交给 TagHandler，从解析器里取） */
    private static int sizeOf(XMLReader reader) {
        try {
            Object element = field(reader, "theNewElement");
            Object atts = field(element, "theAtts");
            String[] data = (String[]) field(atts, "data");
            int length = (Integer) field(atts, "length");
            for (int i = 0; i < length; i++) {
                // Attributes are read as five strings apiece, the name at offset 1 and the value
                // at offset 4, so for the second attribute i is 1 and the value is data[9]; a
                // value that is not a whole number throws and falls back to 12.
                if ("value".equals(data[i * 5 + 1])) return Integer.parseInt(data[i * 5 + 4].trim());
            }
        } catch (Exception ignored) {
        }
        return DEFAULT_SIZE;
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
