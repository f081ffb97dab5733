/*
 * Serves as the base for the faction screens. It keeps the dashboard data and the screen to return
 * to, and derives one centred frame from field_22789 and field_22790 that subclasses lay their
 * content against. Sizes flow from frameWidth/frameHeight to frameX/frameY and then to the content
 * edges, and nothing is cached, so each getter reflects the current field values. renderFrame
 * paints the shared backdrop, frame and header, and the card and text helpers draw in the palette
 * constants. method_25419 goes back by passing previousScreen to openScreen.
 */
package com.elrezo.miguelfaction.client;

import com.elrezo.miguelfaction.faction.FactionDashboardData;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;

abstract class AbstractFactionScreen extends class_437 {
    private static final int FRAME_OUTER_PADDING = 18;
    /**
     * Content is inset 26 pixels from each side of the frame, so innerWidth is always frameWidth -
     * 52.
     */
    private static final int FRAME_CONTENT_PADDING = 26;
    /**
     * The header band ends 48 pixels below frameY, and contentTop adds 16 more, so content starts
     * at frameY + 64.
     */
    private static final int FRAME_HEADER_HEIGHT = 48;
    /**
     * contentBottom stops 26 pixels above the frame bottom, which leaves the footer strip where
     * the bank screen writes its status line, 18 pixels above the bottom.
     */
    private static final int FRAME_FOOTER_HEIGHT = 26;

    protected static final int BG = 0xFF0F1720;
    protected static final int PANEL = 0xFF172332;
    protected static final int PANEL_ALT = 0xFF223447;
    protected static final int PANEL_SOFT = 0xFF2A3F56;
    protected static final int PANEL_ACCENT = 0xFF20B19B;
    protected static final int PANEL_ACCENT_SOFT = 0xFF163D3A;
    protected static final int TEXT = 0xFFF4FBFF;
    protected static final int MUTED = 0xFFBDD0DE;
    protected static final int MONEY = 0xFF89F5C3;
    protected static final int POSITIVE = 0xFF7EF0B2;
    protected static final int NEGATIVE = 0xFFFF8F8F;
    protected static final int WARNING = 0xFFFFD37A;

    protected final FactionDashboardData data;
    protected final class_437 previousScreen;

    protected AbstractFactionScreen(FactionDashboardData data, class_437 previousScreen, class_2561 title) {
        super(title);
        this.data = data;
        this.previousScreen = previousScreen;
    }

    /**
     * Subclasses may override these caps, and frameWidth/frameHeight never exceed them; neither
     * shown subclass overrides them.
     */
    protected int frameMaxWidth() {
        return 540;
    }

    protected int frameMaxHeight() {
        return 320;
    }

    /**
     * The width is the 540 cap unless field_22789 minus a 36-pixel margin is smaller, but it is
     * never below 220. For example, 1000 gives 540, 427 gives 391 and 200 gives 220.
     */
    protected int frameWidth() {
        int availableWidth = Math.max(220, this.field_22789 - 36);
        return Math.min(this.frameMaxWidth(), availableWidth);
    }

    protected int frameHeight() {
        int availableHeight = Math.max(220, this.field_22790 - 36);
        return Math.min(this.frameMaxHeight(), availableHeight);
    }

    /**
     * Centres the frame by halving the leftover space, and integer division drops an odd leftover
     * pixel to the right. When the 220 floor exceeds field_22789, for example 200, the result is
     * negative (-10) and the frame extends past both edges.
     */
    protected int frameX() {
        return (this.field_22789 - this.frameWidth()) / 2;
    }

    protected int frameY() {
        return (this.field_22790 - this.frameHeight()) / 2;
    }

    protected int contentLeft() {
        return this.frameX() + FRAME_CONTENT_PADDING;
    }

    protected int contentRight() {
        return this.frameX() + this.frameWidth() - FRAME_CONTENT_PADDING;
    }

    /**
     * At the default caps this is frameY + 64, the same for both shown subclasses.
     */
    protected int contentTop() {
        return this.frameY() + FRAME_HEADER_HEIGHT + 16;
    }

    /**
     * For a 320-high frame the content area is 230 pixels tall, because innerHeight is frameHeight
     * - 90.
     */
    protected int contentBottom() {
        return this.frameY() + this.frameHeight() - FRAME_FOOTER_HEIGHT;
    }

    /**
     * A 20-pixel-high button placed here ends 18 pixels above the frame bottom.
     */
    protected int footerButtonY() {
        return this.frameY() + this.frameHeight() - 38;
    }

    /**
     * A 68-wide button at this x, as both subclasses place it, ends 22 pixels inside the right
     * frame edge, which is 8 pixels inside the header band's 14-pixel inset.
     */
    protected int backButtonX() {
        return this.frameX() + this.frameWidth() - 90;
    }

    protected int innerWidth() {
        return this.contentRight() - this.contentLeft();
    }

    protected int innerHeight() {
        return this.contentBottom() - this.contentTop();
    }

    /**
     * Paints in call order: the whole field area in BG, the frame in PANEL, a 4-pixel PANEL_ACCENT
     * band along the top, then a PANEL_ALT header inset 14 pixels and ending at
     * FRAME_HEADER_HEIGHT. The bold title and the subtitle then go on top of the header, at y + 18
     * and y + 32.
     */
    protected void renderFrame(class_332 graphics, String subtitle) {
        int x = this.frameX();
        int y = this.frameY();
        int w = this.frameWidth();
        int h = this.frameHeight();

        graphics.method_25294(0, 0, this.field_22789, this.field_22790, BG);
        graphics.method_25294(x, y, x + w, y + h, PANEL);
        graphics.method_25294(x, y, x + w, y + 4, PANEL_ACCENT);
        graphics.method_25294(x + 14, y + 14, x + w - 14, y + FRAME_HEADER_HEIGHT, PANEL_ALT);
        graphics.method_51439(
                this.field_22793,
                class_2561.method_43470("MiguelFaction").method_27694(s -> s.method_10982(true)),
                x + 22,
                y + 18,
                TEXT,
                false
        );
        graphics.method_51439(this.field_22793, class_2561.method_43470(subtitle), x + 22, y + 32, MUTED, false);
    }

    protected void drawCard(class_332 graphics, int x, int y, int width, int height) {
        graphics.method_25294(x, y, x + width, y + height, PANEL_ALT);
    }

    protected void drawSoftCard(class_332 graphics, int x, int y, int width, int height) {
        graphics.method_25294(x, y, x + width, y + height, PANEL_SOFT);
    }

    protected void drawAccentCard(class_332 graphics, int x, int y, int width, int height) {
        graphics.method_25294(x, y, x + width, y + height, PANEL_ACCENT_SOFT);
        graphics.method_25294(x, y, x + width, y + 2, PANEL_ACCENT);
    }

    /**
     * The text itself is always drawn at 0, 0. The x, y and scale arguments are passed to
     * method_46416 and method_22905 beforehand, and the whole sequence is bracketed by
     * method_22903 and method_22909.
     */
    protected void drawScaledText(class_332 graphics, class_2561 text, int x, int y, float scale, int color) {
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(x, y, 0.0F);
        graphics.method_51448().method_22905(scale, scale, 1.0F);
        graphics.method_51439(this.field_22793, text, 0, 0, color, false);
        graphics.method_51448().method_22909();
    }

    /**
     * Wraps the text to maxWidth and returns the y just below the last row. For example, three
     * rows starting at y = 30 return 63, and text that yields no rows returns y unchanged.
     */
    protected int drawWrappedText(class_332 graphics, class_2561 text, int x, int y, int maxWidth, int color) {
        int rowY = y;
        for (class_5481 line : this.field_22793.method_1728(text, maxWidth)) {
            graphics.method_51430(this.field_22793, line, x, rowY, color, false);
            // font line height plus two pixels of spacing
            rowY += 9 + 2;
        }
        return rowY;
    }

    /**
     * When field_22787 is null the call does nothing, so navigation is silently skipped.
     */
    protected void openScreen(class_437 screen) {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(screen);
        }
    }

    /**
     * Back and close both return to previousScreen, the screen passed in at construction.
     */
    @Override
    public void method_25419() {
        this.openScreen(this.previousScreen);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    protected void method_57734(float partialTick) {
    }
}
