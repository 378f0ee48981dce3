/*
 * Screen showing the server's block list in pages, with add and remove controls and a read-only
 * line of other settings. Widgets are rebuilt from GravityClientState on each init, and every
 * button only sends an action to the server. The view changes when a new state arrives and
 * refreshFromState rebuilds it. page and searchText live in fields, so they survive those
 * rebuilds.
 */
package dev.dorredex.client;

import dev.dorredex.network.GravityActionPayload;
import dev.dorredex.network.GravityStateSnapshot;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class GravityScreen extends class_437 {
    private int page;
    private String searchText = "";
    private class_342 searchBox;

    public GravityScreen() {
        super(class_2561.method_43471("dorredex.gui.title"));
    }

    @Override
    protected void method_25426() {
        GravityStateSnapshot state = GravityClientState.get();
        int centerX = this.field_22789 / 2;
        int left = centerX - 150;
        int width = 300;
        // The bottom row sits 28 px above the window's lower edge but never above y = 205: a
        // height of 240 gives 212, and a height of 200 gives 205.
        int bottomY = Math.max(205, this.field_22790 - 28);
        int settingsY = bottomY - 19;
        int rowsPerPage = rowsPerPage(settingsY);

        this.method_37063(class_4185.method_46430(class_2561.method_43471(state.enabled ? "dorredex.gui.toggle_on" : "dorredex.gui.toggle_off"), button -> send("toggle", ""))
                .method_46434(left, 35, width, 20)
                .method_46431());

        class_4185 addHeld = class_4185.method_46430(class_2561.method_43471("dorredex.gui.add_held"), button -> send("add_held", ""))
                .method_46434(left, 62, width, 20)
                .method_46431();
        // Editing controls stay visible but inactive when canEdit is false.
        addHeld.field_22763 = state.canEdit;
        this.method_37063(addHeld);

        this.searchBox = new class_342(this.field_22793, left, 89, 235, 20, class_2561.method_43471("dorredex.gui.search"));
        this.searchBox.method_1880(256);
        this.searchBox.method_47404(class_2561.method_43471("dorredex.gui.search"));
        // Restores text typed before a rebuild; the listener keeps searchText current, so an
        // incoming state refresh does not clear the box.
        this.searchBox.method_1852(this.searchText);
        this.searchBox.method_1863(value -> this.searchText = value);
        this.searchBox.method_1888(state.canEdit);
        this.method_37063(this.searchBox);

        class_4185 add = class_4185.method_46430(class_2561.method_43471("dorredex.gui.add"), button -> {
            // Input is trimmed, and blank input sends nothing.
            String value = this.searchBox.method_1882().trim();
            if (!value.isEmpty()) {
                send("add_block", value);
            }
        }).method_46434(left + 240, 89, 60, 20).method_46431();
        add.field_22763 = state.canEdit;
        this.method_37063(add);

        List<String> entries = state.dorreDex == null ? List.of() : state.dorreDex;
        // Ceiling division: 7 entries at 3 rows give (7 + 2) / 3 = 3 pages, and an empty list
        // still counts as 1 page.
        int maxPage = Math.max(1, (entries.size() + rowsPerPage - 1) / rowsPerPage);
        // Clamps after the list shrinks: if it drops to 6 entries while on page index 2, maxPage
        // becomes 2 and page becomes 1.
        this.page = Math.max(0, Math.min(this.page, maxPage - 1));
        int start = this.page * rowsPerPage;
        int end = Math.min(entries.size(), start + rowsPerPage);
        // Rows step 23 px from y = 119, matching the arithmetic in rowsPerPage.
        for (int index = start, row = 0; index < end; index++, row++) {
            String entry = entries.get(index);
            // Each button captures its entry string, so it removes that block name rather than
            // whatever sits at the index later.
            class_4185 remove = class_4185.method_46430(class_2561.method_43469("dorredex.gui.remove_entry", entry), button -> send("remove_block", entry))
                    .method_46434(left, 119 + row * 23, width, 20)
                    .method_46431();
            remove.field_22763 = state.canEdit;
            this.method_37063(remove);
        }

        class_4185 previous = class_4185.method_46430(class_2561.method_43471("dorredex.gui.previous"), button -> {
            this.page = Math.max(0, this.page - 1);
            // Rebuilding is needed to show the new page; the enabled flags below keep the buttons
            // from moving past either end.
            this.method_41843();
        }).method_46434(left, bottomY, 85, 20).method_46431();
        previous.field_22763 = this.page > 0;
        this.method_37063(previous);

        class_4185 next = class_4185.method_46430(class_2561.method_43471("dorredex.gui.next"), button -> {
            this.page = Math.min(maxPage - 1, this.page + 1);
            this.method_41843();
        }).method_46434(left + 90, bottomY, 85, 20).method_46431();
        next.field_22763 = this.page < maxPage - 1;
        this.method_37063(next);

        this.method_37063(class_4185.method_46430(class_2561.method_43471("dorredex.gui.close"), button -> this.method_25419())
                .method_46434(left + 215, bottomY, 85, 20)
                .method_46431());
    }

    /**
     * Called by the client receiver after new state is applied, so the rebuild reads the updated
     * snapshot.
     */
    public void refreshFromState() {
        this.method_41843();
    }

    // Rows of 23 px fit between the list top (y = 119) and the settings line, at most six.
    private int rowsPerPage(int settingsY) {
        return Math.max(1, Math.min(6, Math.max(0, settingsY - 119) / 23));
    }

    /**
     * If the server has not registered the channel, the action is dropped without notice.
     */
    private void send(String action, String value) {
        if (ClientPlayNetworking.canSend(GravityActionPayload.TYPE)) {
            ClientPlayNetworking.send(new GravityActionPayload(action, value));
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        // Draws the background first, then widgets, then the text below on top of them.
        super.method_25420(graphics, mouseX, mouseY, delta);
        super.method_25394(graphics, mouseX, mouseY, delta);
        GravityStateSnapshot state = GravityClientState.get();
        // Repeats the layout arithmetic from init, so the two must change together; a height of
        // 240 gives settingsY 193 and 3 rows.
        int bottomY = Math.max(205, this.field_22790 - 28);
        int settingsY = bottomY - 19;
        int rowsPerPage = rowsPerPage(settingsY);
        int entries = state.dorreDex == null ? 0 : state.dorreDex.size();
        int maxPage = Math.max(1, (entries + rowsPerPage - 1) / rowsPerPage);
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);
        if (!state.canEdit) {
            graphics.method_27534(this.field_22793, class_2561.method_43471("dorredex.gui.read_only"), this.field_22789 / 2, 24, 0xFFAA00);
        }
        if (entries == 0) {
            // The placeholder sits at y = 128, inside the area where the first row would appear.
            graphics.method_27534(this.field_22793, class_2561.method_43471("dorredex.gui.no_blocks"), this.field_22789 / 2, 128, 0xA0A0A0);
        }
        class_2561 yes = class_2561.method_43471("dorredex.gui.yes");
        class_2561 no = class_2561.method_43471("dorredex.gui.no");
        graphics.method_27534(this.field_22793, class_2561.method_43469("dorredex.gui.settings",
                state.fallDelay,
                state.damageEntities ? yes : no,
                state.ignoreBlockEntities ? yes : no,
                state.maxBlocksPerTick,
                state.debug ? yes : no), this.field_22789 / 2, settingsY, 0xA0A0A0);
        // page is zero-based, so it is shown plus one against the total count.
        graphics.method_27534(this.field_22793, class_2561.method_43469("dorredex.gui.page", this.page + 1, maxPage), this.field_22789 / 2, settingsY + 10, 0xA0A0A0);
    }

    /**
     * Returning false keeps the game running while the screen is open.
     */
    @Override
    public boolean method_25421() {
        return false;
    }
}
