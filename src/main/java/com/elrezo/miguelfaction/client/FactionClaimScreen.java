/*
 * Draws a fixed claim page inside the shared frame. A full-width accent card holds a scaled
 * heading and two wrapped text lines, and below it three equal cards sit in a row, each with a
 * title and a caption. method_25426 adds only a Back button, which calls method_25419 and so
 * returns to previousScreen through AbstractFactionScreen. No dashboard field is read, so the page
 * looks the same for every faction.
 */
package com.elrezo.miguelfaction.client;

import com.elrezo.miguelfaction.faction.FactionDashboardData;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class FactionClaimScreen extends AbstractFactionScreen {
    public FactionClaimScreen(FactionDashboardData data, class_437 previousScreen) {
        super(data, previousScreen, class_2561.method_43470("Faction Claim"));
    }

    @Override
    protected void method_25426() {
        // Sits at frameY + 18 to 38, inside the header band that ends at frameY + 48.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> this.method_25419())
                .method_46434(this.backButtonX(), this.frameY() + 18, 68, 20)
                .method_46431());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        this.renderFrame(graphics, "Claim System Preview");

        int contentLeft = this.contentLeft();
        int contentWidth = this.innerWidth();
        int topY = this.contentTop();
        int topHeight = 82;
        int bottomY = topY + topHeight + 16;
        int gap = 12;
        // Three cards and two 12-pixel gaps share the inner width. At 488 that is (488 - 24) / 3 =
        // 154, and integer division can leave up to two spare pixels on the right.
        int cardWidth = (contentWidth - gap * 2) / 3;
        // Cards stretch down to contentBottom. With a 320-high frame, bottomY is frameY + 162 and
        // contentBottom is frameY + 294, so the cards are 132 tall.
        int cardHeight = this.contentBottom() - bottomY;

        this.drawAccentCard(graphics, contentLeft, topY, contentWidth, topHeight);
        this.drawScaledText(graphics, class_2561.method_43470("Claim Management"), contentLeft + 16, topY + 18, 1.4F, TEXT);
        this.drawWrappedText(
                graphics,
                class_2561.method_43470("This section is intentionally not implemented yet."),
                contentLeft + 16,
                topY + 46,
                contentWidth - 32,
                MUTED
        );
        this.drawWrappedText(
                graphics,
                class_2561.method_43470("The layout is reserved for chunk maps, borders, upkeep and war visibility."),
                contentLeft + 16,
                topY + 62,
                contentWidth - 32,
                MUTED
        );

        this.drawCard(graphics, contentLeft, bottomY, cardWidth, cardHeight);
        this.drawCard(graphics, contentLeft + cardWidth + gap, bottomY, cardWidth, cardHeight);
        // The third card starts at contentLeft + 2 * (cardWidth + gap), which is contentLeft + 332
        // when cards are 154 wide. The labels below reuse these x expressions plus 16, so a change
        // here must be mirrored there.
        this.drawCard(graphics, contentLeft + (cardWidth + gap) * 2, bottomY, cardWidth, cardHeight);

        graphics.method_51439(this.field_22793, class_2561.method_43470("Chunk Map"), contentLeft + 16, bottomY + 16, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43470("Border Warnings"), contentLeft + cardWidth + gap + 16, bottomY + 16, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43470("Raid Intel"), contentLeft + (cardWidth + gap) * 2 + 16, bottomY + 16, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43470("Reserved panel"), contentLeft + 16, bottomY + 36, MUTED, false);
        graphics.method_51439(this.field_22793, class_2561.method_43470("Reserved panel"), contentLeft + cardWidth + gap + 16, bottomY + 36, MUTED, false);
        graphics.method_51439(this.field_22793, class_2561.method_43470("Reserved panel"), contentLeft + (cardWidth + gap) * 2 + 16, bottomY + 36, MUTED, false);

        // Called after the cards and labels are drawn, so whatever the superclass paints appears
        // on top of them.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }
}
