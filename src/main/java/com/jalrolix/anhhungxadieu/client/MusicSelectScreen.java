/*
 * Shows a centred panel with one button per song in SONGS and a close button. Clicking a song
 * stores its index in MusicPlayerKeyHandler.selectedSongIndex without playing it; playback is left
 * to the play key. The screen then reopens itself so every label is rebuilt with the ▶ marker on
 * the new choice. Panel size and position are computed the same way when laying out buttons and
 * when drawing, so the buttons sit inside the drawn frame.
 */
package com.jalrolix.anhhungxadieu.client;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class MusicSelectScreen extends Screen {

    /**
     * Each entry is {sound id, display name}. playSelected turns element 0 into a ResourceLocation
     * and shows element 1 in chat. List order defines the indices stored in selectedSongIndex.
     */
    public static final List<String[]> SONGS = List.of(
        new String[]{"anhhungxadieu:music_disc.tram_cam_tinh_duc",        "Trầm Cảm Tình Dục (Trị Liệu)"},
        new String[]{"anhhungxadieu:music_disc.do_ta_khong_do_tay",        "Độ Ta Không Độ Tày – Độ Mixi"},
        new String[]{"anhhungxadieu:music_disc.tuyen_ngon_doc_lap",        "Tuyên Ngôn Độc Lập – Bác Hồ"},
        new String[]{"anhhungxadieu:music_disc.x_cool",                    "X COOL"},
        new String[]{"anhhungxadieu:music_disc.an_do_mixi",                "Ấn Độ Mixi – Nà Ná Na Na"},
        new String[]{"anhhungxadieu:music_disc.mat_tich",                  "Mất Tích"},
        new String[]{"anhhungxadieu:music_disc.ke_thu",                    "Kẻ Thù – Ngọt"},
        new String[]{"anhhungxadieu:music_disc.de_quen",                   "Để Quên – Ngọt"},
        new String[]{"anhhungxadieu:music_disc.ai_dua_em_ve",              "Ai Đưa Em Về – Tia ft. Lê Thiện Hiếu (Cukak Remix)"},
        new String[]{"anhhungxadieu:music_disc.hikari",                    "Montagem Hikari"},
        new String[]{"anhhungxadieu:music_disc.yueshi",                    "Montagem Yueshi"},
        new String[]{"anhhungxadieu:music_disc.tam_long_cuu_long",         "Tấm Lòng Cửu Long – Ricky Star"},
        new String[]{"anhhungxadieu:music_disc.banhtidao",                 "Banhtidao Mashup"},
        new String[]{"anhhungxadieu:music_disc.chuyen_kenh",               "Chuyển Kênh – Ngọt"}
    );

    public MusicSelectScreen() {
        super(Component.m_237113_("§6♪ §eChọn Bài Hát §6♪"));
    }

    @Override
    protected void m_7856_() {
        int panelW = 260;
        // 30 for the title, 28 per song row, 26 for the close button. With 14 songs that is 30 +
        // 392 + 26 = 448. The same sum is repeated in m_88315_.
        int panelH = 30 + SONGS.size() * 28 + 26;
        // Integer division centres the panel. For example, on a 480-pixel-high screen with 14
        // songs, startY = (480 - 448) / 2 = 16.
        int startX = (this.f_96543_ - panelW) / 2;
        int startY = (this.f_96544_ - panelH) / 2;

        int btnX = startX + 10;
        int btnW = panelW - 20;

        for (int i = 0; i < SONGS.size(); i++) {
            // The lambda needs an effectively final copy of the loop variable.
            final int idx = i;
            String[] song = SONGS.get(i);
            boolean selected = MusicPlayerKeyHandler.selectedSongIndex == i;
            String label = (selected ? "§a▶ " : "§7   ") + "§f" + song[1];

            // Row i starts at startY + 30 + 28i and is 22 high, which leaves a 6-pixel gap before
            // the next row.
            int y = startY + 30 + i * 28;
            // Labels are fixed when the buttons are built, so only a new screen instance moves the
            // ▶ marker to the clicked song.
            this.m_142416_(Button.m_253074_(Component.m_237113_(label), btn -> {
                MusicPlayerKeyHandler.selectedSongIndex = idx;
                // Làm mới UI
                this.f_96541_.m_91152_(new MusicSelectScreen());
            }).m_252987_(btnX, y, btnW, 22).m_253136_());
        }

        // Nút đóng
        this.m_142416_(Button.m_253074_(Component.m_237113_("§cĐóng"), btn -> this.m_7379_())
            .m_252987_(startX + panelW / 2 - 30, startY + panelH - 26, 60, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);

        int panelW = 260;
        // This must match the sum in the layout method; otherwise the drawn background and border
        // drift away from the buttons.
        int panelH = 30 + SONGS.size() * 28 + 26;
        int startX = (this.f_96543_ - panelW) / 2;
        int startY = (this.f_96544_ - panelH) / 2;

        // Nền panel
        g.m_280509_(startX, startY, startX + panelW, startY + panelH, 0xCC000000);
        // Viền vàng
        g.m_280509_(startX, startY, startX + panelW, startY + 1, 0xFFFFAA00);
        // Each edge is a 1-pixel fill inside the panel rectangle, so the border overlaps the
        // background rather than enlarging it.
        g.m_280509_(startX, startY + panelH - 1, startX + panelW, startY + panelH, 0xFFFFAA00);
        g.m_280509_(startX, startY, startX + 1, startY + panelH, 0xFFFFAA00);
        g.m_280509_(startX + panelW - 1, startY, startX + panelW, startY + panelH, 0xFFFFAA00);

        // Tiêu đề
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, startY + 8, 0xFFFFAA);

        // Hướng dẫn
        String hint = MusicPlayerKeyHandler.isPlaying
            ? "§a[Đang phát] §7Phím §e3§7 để dừng"
            : "§7Phím §e3§7 để phát bài đã chọn";
        // The hint reads isPlaying on every draw. It shows the flag as last set by the key
        // handlers, even while this screen stays open.
        g.m_280137_(this.f_96547_, hint, this.f_96543_ / 2, startY + 18, 0xAAAAAA);

        // The buttons are drawn after the panel fills, so they appear on top of the background.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() { return false; }
}
