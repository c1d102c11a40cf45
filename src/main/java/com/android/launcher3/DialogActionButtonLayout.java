/*
 * Measures and places a dialog's optional checkbox prompt above a fixed-height strip of buttons.
 * Dimensions are read from resources once, in the constructor. onFinishInflate finds the children
 * and routes each button's clicks to the dialog. onMeasure sizes only the visible children, and
 * onLayout places them from those measured sizes, so layout depends on the measure pass having
 * run. When the divider is enabled, it is drawn near the top edge.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.afollestad.materialdialogs.internal.button.DialogActionButton;

import projekt.launcher.R;

/**
 * The button row of a ThemedMaterialDialog: the positive button at the end, the negative one
 * before it and the neutral one at the start, with an optional checkbox prompt above them.
 */
public final class DialogActionButtonLayout extends DividerViewGroup {
    public final int buttonFramePadding;
    public final int buttonFramePaddingNeutral;
    public final int buttonFrameSpecHeight;
    public final int checkBoxPromptMarginVertical;
    public final int checkBoxPromptMarginHorizontal;
    /** Positive, negative and neutral, in the order of getActionButton's 1, 2 and 3. */
    public DialogActionButton[] actionButtons;
    public AppCompatCheckBox checkBoxPrompt;

    public DialogActionButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonFramePadding = getResources().getDimensionPixelSize(R.dimen.md_action_button_frame_padding);
        buttonFramePaddingNeutral = getResources().getDimensionPixelSize(R.dimen.md_action_button_frame_padding_neutral);
        buttonFrameSpecHeight = getResources().getDimensionPixelSize(R.dimen.md_action_button_frame_spec_height);
        checkBoxPromptMarginVertical = getResources().getDimensionPixelSize(R.dimen.md_checkbox_prompt_margin_vertical);
        checkBoxPromptMarginHorizontal = getResources().getDimensionPixelSize(R.dimen.md_checkbox_prompt_margin_horizontal);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        actionButtons = new DialogActionButton[]{
                findViewById(R.id.md_button_positive),
                findViewById(R.id.md_button_negative),
                findViewById(R.id.md_button_neutral)};
        checkBoxPrompt = findViewById(R.id.md_checkbox_prompt);
        for (int i = 0; i < actionButtons.length; i++) {
            // The index is shifted by one so clicks report 1 for positive, 2 for negative and 3
            // for neutral. A final copy is needed for the lambda to capture it.
            final int which = i + 1;
            actionButtons[i].setOnClickListener(v -> dialog.onActionButtonClicked(which));
        }
    }

    private boolean hasVisibleButtons() {
        for (DialogActionButton button : actionButtons) {
            if (ColorMatrices.isVisible(button)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the spec's size whatever its mode, and the height spec is not read. The
        // height is what the visible children need, and 0 when none is visible.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int wrap = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = 0;
        if (ColorMatrices.isVisible(checkBoxPrompt)) {
            checkBoxPrompt.measure(MeasureSpec.makeMeasureSpec(
                    width - checkBoxPromptMarginHorizontal * 2, MeasureSpec.AT_MOST), wrap);
            height += checkBoxPrompt.getMeasuredHeight() + checkBoxPromptMarginVertical * 2;
        }
        if (hasVisibleButtons()) {
            // Each button gets an exact height equal to the strip minus padding top and bottom,
            // and its natural width: a 52 px strip with 4 px padding gives 44 px.
            int buttonHeight = MeasureSpec.makeMeasureSpec(
                    buttonFrameSpecHeight - buttonFramePadding * 2, MeasureSpec.EXACTLY);
            for (DialogActionButton button : actionButtons) {
                if (ColorMatrices.isVisible(button)) {
                    // The button is updated before it is measured, so any change the update makes
                    // is in place when its size is taken.
                    button.update$core(dialog.getContext(), dialog.getWindowContext(), false);
                    button.measure(wrap, buttonHeight);
                }
            }
            // The strip adds its full height once, however many buttons show.
            height += buttonFrameSpecHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int y = 0;
        if (ColorMatrices.isVisible(checkBoxPrompt)) {
            y = checkBoxPromptMarginVertical;
            checkBoxPrompt.layout(checkBoxPromptMarginHorizontal, y,
                    checkBoxPromptMarginHorizontal + checkBoxPrompt.getMeasuredWidth(),
                    y + checkBoxPrompt.getMeasuredHeight());
            y += checkBoxPrompt.getMeasuredHeight() + checkBoxPromptMarginVertical;
        }
        int buttonTop = y + buttonFramePadding;
        int end = width - buttonFramePadding;
        // Positive and negative are packed from the right edge, each against the last, and hidden
        // ones leave no gap. With width 600 and 4 px padding, a 100 px positive spans 496 to 596
        // and a 120 px negative spans 376 to 496.
        for (int i = 0; i < 2; i++) {
            View button = actionButtons[i];
            if (ColorMatrices.isVisible(button)) {
                button.layout(end - button.getMeasuredWidth(), buttonTop, end, buttonTop + button.getMeasuredHeight());
                end -= button.getMeasuredWidth();
            }
        }
        View neutral = actionButtons[2];
        // The neutral button starts at its own padding from the left edge, whatever the other two
        // took.
        if (ColorMatrices.isVisible(neutral)) {
            neutral.layout(buttonFramePaddingNeutral, buttonTop,
                    buttonFramePaddingNeutral + neutral.getMeasuredWidth(), buttonTop + neutral.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dividerEnabled) {
            // The line spans the full width at y equal to dividerHeight, separating the strip from
            // the content above it.
            canvas.drawLine(0, dividerHeight, getMeasuredWidth(), dividerHeight, getThemedDividerPaint());
        }
    }
}
