/*
 * Wraps the view's text by hand so each line fits the content width, measuring one character at a
 * time with the view's paint. It inserts line breaks, or a hyphen when a break would fall inside a
 * run of letters. onMeasure runs the wrapping only once the view has a nonzero size and
 * auto-splitting is on, then replaces the text and measures as usual.
 */
package com.lorvatia.core.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class BreakTextView extends AppCompatTextView {

    /**
     * When false, onMeasure leaves the text untouched; set through setAutoSplit.
     */
    private boolean autoSplit = true;

    public BreakTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private CharSequence breakText(TextView view) {
        CharSequence text = view.getText();
        String txtOrigin = text.toString();

        Paint tp = view.getPaint();
        // The width comes from the current laid-out size, not from the measure spec.
        float viewWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();

        // Split discards trailing empty strings, so a text ending in a newline yields no empty
        // last paragraph.
        String[] paragraphs = txtOrigin.replaceAll("\r", "").split("\n");

        StringBuilder txtBreak = new StringBuilder();

        for (String paragraph : paragraphs) {
            float width = 0;
            if (tp.measureText(paragraph) <= viewWidth) {
                // 整个paragraph一行可以放下，不需要添加换行
                txtBreak.append(paragraph);
            } else {
                // 整个paragraph一行放不下，需要添加换行
                // 有多少个字符都继续读下去，直到这些字符换行显得在一起也放不下，则做一个换行
                for (int i = 0; i != paragraph.length(); i++) {
                    char ch = paragraph.charAt(i);
                    float chWidth = tp.measureText(String.valueOf(ch));
                    width += chWidth;
                    // A character that starts a line is kept even if it is wider than the line.
                    if (width <= viewWidth || width == chWidth) {
                        txtBreak.append(ch);
                    } else {
                        // 先加一个换行，但如果前两个字符都是英文字母，则移除最后一个字母并用短横线换行
                        if (((i - 2) >= 0) && txtBreak.length() >= 2 && txtBreak.charAt(txtBreak.length() - 2) != '\n'
                                && ((paragraph.charAt(i - 1) >= 'A' && paragraph.charAt(i - 1) <= 'z')
                                && (paragraph.charAt(i - 2) >= 'A' && paragraph.charAt(i - 2) <= 'z'))) {
                            // Example at 30 px per character and a 100 px width: in "abcd", d
                            // brings the line to 120 and b and c are letters. So c is removed,
                            // "-\n" is added and i goes from 3 to 1, and the loop's i++ rereads c
                            // on the new line, giving "ab-\ncd".
                            txtBreak.deleteCharAt(txtBreak.length() - 1);
                            // 只能换短横线了
                            txtBreak.append("-\n");
                            // 回退指针
                            i -= 2;
                        } else {
                            txtBreak.append("\n");
                            // Stepping back makes the loop handle this character again as the
                            // first on the new line, where the width check always accepts it.
                            i--;
                        }
                        width = 0;
                    }
                }
            }
            // Each paragraph gets a newline back here, restoring the breaks that split removed.
            txtBreak.append("\n");
        }

        if (!txtOrigin.endsWith("\n")) {
            // 原文本结尾没有换行，则移除最尾添加的一个换行
            txtBreak.deleteCharAt(txtBreak.length() - 1);
        }

        SpannableString spanTxtBreak = new SpannableString(txtBreak.toString());
        if (text instanceof Spanned) {
            // A null kind copies spans of every type, at the same offsets they had in the old
            // text.
            TextUtils.copySpansFrom((Spanned) text, 0, text.length(), null, spanTxtBreak, 0);
        }
        return spanTxtBreak;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getWidth() > 0 && getHeight() > 0 && autoSplit) {
            CharSequence breakedTextB = breakText(this);
            if (!TextUtils.isEmpty(breakedTextB)) {
                setText(breakedTextB);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAutoSplit(boolean autoSplit) {
        this.autoSplit = autoSplit;
    }
}
