/*
 * A client screen where a player designs a set of dragon balls (count, size, class, star colour,
 * dragon and per-part dragon colours, name, wish list and dimension plan) and sends the choices to
 * the server as one CreateDragonBallSetPacket. Setup reads the player's race from the stats
 * capability, and any race whose normalized name lacks "namek" locks the screen into stable mode,
 * which disables god mode and dragon switching and clamps count and scale. Each button or slider
 * edits the shared fields, then calls refresh() to relabel widgets and, where the dragon can
 * change, makePreview() to rebuild the preview entity. Rendering stretches one backplate texture
 * over the panel, draws the ball item and the rotating tinted dragon, and draws the widgets last.
 */
package com.example.villagerreplacer.client.gui;

import com.dragonminez.common.init.entities.dragon.DragonWishEntity;
import com.dragonminez.common.stats.StatsCapability;
import com.example.villagerreplacer.data.VillagerCharacterData;
import com.example.villagerreplacer.network.CreateDragonBallSetPacket;
import com.example.villagerreplacer.network.NetworkHandler;

import java.util.function.BooleanSupplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Quaternionf;

public final class DragonBallCreationScreen extends Screen {
    /**
     * The texture is drawn from a single 1672x941 region, so these sizes must match the image file
     * for the panel aspect ratio and UVs to line up.
     */
    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath("villager_replacer", "textures/gui/dragon_ball_creation.png");
    private static final int GUI_TEXTURE_W = 1672;
    private static final int GUI_TEXTURE_H = 941;

    private final String[] effects = {"Lightning", "Clear Sky", "Fire Aura", "Particles"};
    private final String[] drains = {"Strength Drain", "Energy Drain", "Ki Drain", "Health Drain", "No Drain"};
    private final String[] dragons = {"Shenron", "Porunga", "Raga Dragon"};
    /**
     * Ball count runs 1..7, and the buttons wrap at both ends. Scale runs 1..12 through the
     * slider, but stable mode caps it at stableScaleLimit().
     */
    private int count = 3;
    private int scale = 3;
    private int wishes = 3;
    private int effectIndex;
    private int drainIndex;
    private int dragonIndex;
    /**
     * godMode only affects the packet and labels when stableMode is false; stable mode forces it
     * off during setup and blocks the toggle.
     */
    private boolean godMode;
    private boolean stableMode;

    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;
    private int columnW;
    
    private Button countValue;
    private Button dragonValue;
    private Button wishValue;
    private Button drainValue;
    private Button effectValue;
    private Button classValue;
    private SizeSlider sizeSlider;
    private EditBox setName;
    private EditBox wishList;
    private EditBox dimensionPlan;
    /**
     * Index-aligned with SWATCH_ARGB, so the same index gives the hex string sent to the server
     * and the ARGB used for drawing.
     */
    private static final String[] SWATCH_HEX = {"#E64A19","#FF7A24","#FFD54F","#7AC943","#28D7D2","#3A8DFF","#7B3FE4","#EC4D91","#F2F2F2"};
    private static final int[] SWATCH_ARGB = {0xFFE64A19, 0xFFFF7A24, 0xFFFFD54F, 0xFF7AC943, 0xFF28D7D2, 0xFF3A8DFF, 0xFF7B3FE4, 0xFFEC4D91, 0xFFF2F2F2};
    private static final String[] DRAGON_PARTS = {"SCALES", "BELLY", "HORNS", "GEMS", "AURA"};
    /**
     * Each entry is a SWATCH index for the DRAGON_PARTS entry at the same position, for example
     * SCALES starts at 3, which is #7AC943.
     */
    private final int[] dragonPartColor = {3, 2, 8, 0, 4};
    /**
     * Star colour starts at index 2, which is #FFD54F.
     */
    private int starColorIndex = 2;
    private LivingEntity preview;

    private Button lastSelectorValue;

    public DragonBallCreationScreen() {
        super(Component.m_237113_("Dragon Ball Creation"));
    }

    @Override
    protected void m_7856_() {
        // Without a player or the capability the race is "", which contains no "namek", so the
        // screen falls back to stable mode.
        String race = f_96541_.f_91074_ == null ? "" : f_96541_.f_91074_.getCapability(StatsCapability.INSTANCE)
                .map(s -> VillagerCharacterData.normalizeRace(s.getCharacter().getRaceName())).orElse("");
        stableMode = !race.contains("namek");
        if (stableMode) {
            godMode = false;
            count = Math.min(7, count);
            scale = Math.min(stableScaleLimit(), scale);
        }
        // The panel keeps the texture's aspect ratio inside the window. At width 1000 it is 988
        // wide and round(988*941/1672) = 556 tall. If the height is only 500, 556 exceeds 490, so
        // the panel becomes 490 tall and round(490*1672/941) = 871 wide.
        panelW = Math.min(1180, this.f_96543_ - 12);
        panelH = Math.round(panelW * (GUI_TEXTURE_H / (float) GUI_TEXTURE_W));
        if (panelH > this.f_96544_ - 10) {
            panelH = this.f_96544_ - 10;
            panelW = Math.round(panelH * (GUI_TEXTURE_W / (float) GUI_TEXTURE_H));
        }
        panelX = (f_96543_ - panelW) / 2;
        panelY = (f_96544_ - panelH) / 2;
        columnW = Math.round(panelW * .174f);

        // Decrement wraps from 1 to 7. The count label button itself acts as a second increment,
        // wrapping from 7 to 1.
        this.m_142416_(artButton(panelX + Math.round(panelW*.105f), panelY + Math.round(panelH*.239f), 18, 18, Component.m_237119_(), b -> {count = count <= 1 ? 7 : count - 1; refresh();}));
        countValue = m_142416_(artButton(panelX + Math.round(panelW*.126f), panelY + Math.round(panelH*.239f), Math.round(panelW*.125f), 18, Component.m_237119_(), b -> {count = count >= 7 ? 1 : count + 1; refresh();}));
        this.m_142416_(artButton(panelX + Math.round(panelW*.252f), panelY + Math.round(panelH*.239f), 18, 18, Component.m_237119_(), b -> {count = count >= 7 ? 1 : count + 1; refresh();}));
        sizeSlider = m_142416_(new SizeSlider(panelX + Math.round(panelW*.107f), panelY + Math.round(panelH*.359f), Math.round(panelW*.164f), 12));

        setName = box(panelX + Math.round(panelW*.102f), panelY + Math.round(panelH*.153f), Math.round(panelW*.176f), "My Dragon Balls", 40);
        addStarSwatches(panelX + Math.round(panelW*.103f), panelY + Math.round(panelH*.441f));
        // In stable mode the click only relabels the button and never toggles god mode.
        classValue = m_142416_(artButton(panelX + Math.round(panelW*.102f), panelY + Math.round(panelH*.516f), Math.round(panelW*.17f), 45, Component.m_237119_(), b -> {if (!stableMode) godMode = !godMode; refresh();}));
        wishList = box(panelX + Math.round(panelW*.103f), panelY + Math.round(panelH*.769f), Math.round(panelW*.167f), "revive, stats, tp, race, form", 512);
        dimensionPlan = box(panelX + Math.round(panelW*.103f), panelY + Math.round(panelH*.655f), Math.round(panelW*.167f), "", 1024);

        // Adding dragons.length before subtracting keeps the index non-negative, so 0 wraps to 2.
        // In stable mode the index stays put but the preview is still rebuilt.
        this.m_142416_(artButton(panelX + Math.round(panelW*.413f), panelY + Math.round(panelH*.748f), 28, 24, Component.m_237119_(), b -> {if (!stableMode) dragonIndex = (dragonIndex + dragons.length - 1) % dragons.length; refresh(); makePreview();}));
        this.m_142416_(artButton(panelX + Math.round(panelW*.562f), panelY + Math.round(panelH*.748f), 28, 24, Component.m_237119_(), b -> {if (!stableMode) dragonIndex = (dragonIndex + 1) % dragons.length; refresh(); makePreview();}));
        // These buttons sit offscreen and invisible; refresh() still writes their labels, and the
        // on-screen dragon name is drawn directly in render.
        dragonValue = hiddenButton(); wishValue = hiddenButton(); drainValue = hiddenButton(); effectValue = hiddenButton();

        addDragonPalettes(panelX + Math.round(panelW*.802f), panelY + Math.round(panelH*.620f));

        // Create sends the packet and closes the screen. The next button closes it without sending
        // anything.
        this.m_142416_(artButton(panelX + Math.round(panelW*.310f), panelY + panelH - 80, Math.round(panelW*.190f), 54, Component.m_237119_(), b -> create()));
        this.m_142416_(artButton(panelX + Math.round(panelW*.510f), panelY + panelH - 80, Math.round(panelW*.190f), 54, Component.m_237119_(), b -> m_7379_()));
        refresh();
        makePreview();
    }

    private void selector(int x, int y, int w, String label, Runnable previous, Runnable next) {
        this.m_142416_(artButton(x, y + 17, 24, 23, Component.m_237119_(), b -> {previous.run(); refresh(); makePreview();}));
        lastSelectorValue = this.m_142416_(artButton(x + 28, y + 17, w - 56, 23, Component.m_237119_(), b -> {next.run(); refresh(); makePreview();}));
        this.m_142416_(artButton(x + w - 24, y + 17, 24, 23, Component.m_237119_(), b -> {next.run(); refresh(); makePreview();}));
    }

    private Button artButton(int x, int y, int w, int h, Component message, Button.OnPress press) {
        return new ArtButton(x, y, w, h, message, press);
    }

    private EditBox box(int x, int y, int w, String value, int max) {
        EditBox b = new EditBox(this.f_96547_, x, y, w, 22, Component.m_237119_());
        b.m_94199_(max); b.m_94144_(value); return m_142416_(b);
    }

    private Button hiddenButton() {
        Button b = m_142416_(artButton(-200, -200, 1, 1, Component.m_237119_(), x -> {})); b.f_93624_ = false; return b;
    }

    private void addStarSwatches(int x, int y) {
        // Spacing and size scale with the panel but have pixel floors. At panelW 988 the step is
        // round(18.77) = 19 and the size is round(15.8) = 16.
        int step = Math.max(13, Math.round(panelW * .019f)), size = Math.max(11, Math.round(panelW * .016f));
        for (int i = 0; i < SWATCH_ARGB.length; i++) {
            // selected is copied per iteration so each lambda captures its own index for both the
            // setter and the highlight test.
            int selected = i; m_142416_(new ColorSwatchButton(x + i * step, y, size, size, SWATCH_ARGB[i], () -> starColorIndex = selected, () -> starColorIndex == selected));
        }
    }

    private void addDragonPalettes(int x, int y) {
        for (int part = 0; part < DRAGON_PARTS.length; part++) {
            // BELLY shows the first 6 swatch colours, GEMS the first 3 and the other parts the
            // first 7. Rows are max(18, round(panelH*.049)) apart, which is 27 at panelH 556.
            int selectedPart = part, colors = part == 1 ? 6 : part == 3 ? 3 : 7;
            int step = Math.max(13, Math.round(panelW * .019f)), size = Math.max(11, Math.round(panelW * .016f));
            for (int i = 0; i < colors; i++) {
                int selected = i; m_142416_(new ColorSwatchButton(x + i * step, y + part * Math.max(18, Math.round(panelH*.049f)), size, size, SWATCH_ARGB[i], () -> dragonPartColor[selectedPart] = selected, () -> dragonPartColor[selectedPart] == selected));
            }
        }
    }

    private void refresh() {
        // Returns while the widgets have not yet been created, so an early call cannot dereference
        // null buttons.
        if (countValue == null) return;
        countValue.m_93666_(Component.m_237113_(count + " BALL" + (count == 1 ? "" : "S")));
        classValue.m_93666_(Component.m_237113_(stableMode ? "STABLE WHITE BALLS" : godMode ? "GOD BALLS" : "NAMEKIAN BALLS"));
        dragonValue.m_93666_(Component.m_237113_(stableMode ? "WHITE SHENRON" : dragons[dragonIndex].toUpperCase()));
        wishValue.m_93666_(Component.m_237113_(wishes + " WISH" + (wishes == 1 ? "" : "ES")));
        drainValue.m_93666_(Component.m_237113_(drains[drainIndex].toUpperCase()));
        effectValue.m_93666_(Component.m_237113_(effects[effectIndex].toUpperCase()));
        // Keep the first bottom action button's label blank; the backplate draws it.
        m_6702_().stream().filter(w -> w instanceof Button).map(w -> (Button)w).filter(b -> b.m_252907_() == panelY + panelH - 80).findFirst().ifPresent(b -> b.m_93666_(Component.m_237119_()));
    }

    /**
     * Returns 11 when any of the three listed mod IDs is loaded, otherwise 10.
     */
    private int stableScaleLimit() { return ModList.get().isLoaded("noeabosses") || ModList.get().isLoaded("dmzplus") || ModList.get().isLoaded("unofficialdmzaddon") ? 11 : 10; }

    private void makePreview() {
        // The preview stays null when there is no client level, the registry lacks the entity
        // type, or the created entity is not living; renderDragonPreview then draws only the
        // colour bar.
        preview = null;
        if (f_96541_ == null || f_96541_.f_91073_ == null) return;
        String selected = stableMode ? "white_shenron" : dragonId();
        String registry = selected.contains("porunga") ? "porunga" : "shenron";
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.fromNamespaceAndPath("dragonminez", registry));
        Entity entity = type == null ? null : type.m_20615_(f_96541_.f_91073_);
        // Every dragon except Porunga previews through the shenron entity type.
        if (entity instanceof DragonWishEntity dragon) { dragon.setDragonDefinitionId(selected); preview = dragon; }
        else if (entity instanceof LivingEntity living) preview = living;
    }

    private void create() {
        String star = SWATCH_HEX[starColorIndex], dragon = dragonPalette();
        // God mode always sends scale 11 regardless of the slider. Stable mode always sends the
        // "Stable" class and the white_shenron id.
        NetworkHandler.CHANNEL.sendToServer(new CreateDragonBallSetPacket(count, godMode ? 11 : scale, stableMode ? "Stable" : (godMode ? "God" : "Namekian"), wishes, wishList.m_94155_(), star, dragon, setName.m_94155_(), drains[drainIndex], effects[effectIndex], stableMode ? "white_shenron" : dragonId(), dimensionPlan.m_94155_()));
        m_7379_();
    }

    private String dragonId() {
        // The order matches the dragons array: 1 is Porunga, 2 is Raga Dragon, and anything else
        // is Shenron.
        return dragonIndex == 1 ? "porunga" : dragonIndex == 2 ? "raga_dragon" : "shenron";
    }

    private String normalized(String value, String fallback) { String v = value.startsWith("#") ? value : "#"+value; return v.matches("#[0-9a-fA-F]{6}") ? v : fallback; }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g);
        // The whole texture is scaled into the panel rectangle. The super call at the end draws
        // the widgets over this art and the previews.
        g.m_280411_(GUI_TEXTURE, panelX, panelY, panelW, panelH, 0.0f, 0.0f, GUI_TEXTURE_W, GUI_TEXTURE_H, GUI_TEXTURE_W, GUI_TEXTURE_H);
        g.m_280137_(this.f_96547_, "DRAGON BALL CREATION", f_96543_/2, panelY+16, 0xFFFFFFFF);
        g.m_280137_(this.f_96547_, "NAMEKIAN DIVINE CRAFTING", f_96543_/2, panelY+36, 0xFF76F8ED);

        g.m_280137_(this.f_96547_, sizeText(), panelX + Math.round(panelW*.190f), panelY + Math.round(panelH*.397f), 0xFFFFFFFF);
        g.m_280137_(this.f_96547_, stableMode ? "WHITE SHENRON" : dragons[dragonIndex].toUpperCase(), panelX+Math.round(panelW*.50f), panelY+Math.round(panelH*.170f), 0xFFBDEFFF);
        renderBallPreview(g, panelX + Math.round(panelW*.500f), panelY + Math.round(panelH*.500f));
        renderDragonPreview(g, panelX + Math.round(panelW*.840f), panelY + Math.round(panelH*.430f));
        super.m_88315_(g, mx, my, pt);
    }

    private void label(GuiGraphics g, String text, int x, int y) { g.m_280488_(this.f_96547_, text, x+4, y+4, 0xFF8DEEFF); }

    private void renderBallPreview(GuiGraphics g, int x, int y) {
        // The item id follows the count, so 3 balls look up dragonminez:dball3_namek. Nothing is
        // drawn if that item is absent.
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.fromNamespaceAndPath("dragonminez", "dball"+count+"_namek"));
        // displayScale is 1.15 + 0.55*scale, so scale 3 gives 2.8 and scale 12 gives 7.75.
        // Shifting by 8*displayScale centres the 16-pixel item on (x, y), and z 120 lifts it above
        // the backplate.
        if (item != null) { float displayScale = Math.min(8.0f, 1.15f + scale * .55f); g.m_280168_().m_85836_(); g.m_280168_().m_252880_(x-8f*displayScale,y-8f*displayScale,120f); g.m_280168_().m_85841_(displayScale,displayScale,displayScale); g.m_280480_(new ItemStack(item),0,0); g.m_280168_().m_85849_(); }
        // The marker bar drops 24 + 4*scale pixels below centre, for example 36 at scale 3, capped
        // at 76.
        int color = SWATCH_ARGB[starColorIndex]; int markerY = y + Math.min(76, 24 + scale * 4);
        g.m_280509_(x-18,markerY,x+18,markerY+4,color); g.m_280509_(x-5,y-5,x+5,y+5,color);
    }

    private void renderDragonPreview(GuiGraphics g, int x, int y) {
        // The tint comes from the SCALES part only. It colours both the entity and the bar drawn
        // under it.
        int tint = SWATCH_ARGB[dragonPartColor[0]];
        if (preview != null) {
            // One full turn every 8 seconds; at 2000 ms into the cycle the yaw is 90 degrees.
            // Body, entity and head yaw are set together so the model turns as one piece.
            float yaw = (System.currentTimeMillis() % 8000L) * 360f / 8000f;
            preview.f_20883_ = yaw; preview.m_146922_(yaw); preview.f_20885_ = yaw;
            // The ARGB tint is unpacked to 0..1 channels. The colour is reset to white after the
            // entity is drawn, so later drawing is untinted.
            float red = ((tint >> 16) & 0xFF)/255f, green = ((tint >> 8) & 0xFF)/255f, blue = (tint & 0xFF)/255f;
            g.m_280246_(red, green, blue, 1f); g.m_280168_().m_85836_(); g.m_280168_().m_252880_(0f, 0f, 150f);
            // The model size follows panel height with a floor of 7, so panelH 556 gives
            // round(8.42) = 8.
            InventoryScreen.m_280432_(g, x, y + 50, Math.max(7, Math.round(panelH / 66.0f)), new Quaternionf().rotateZ((float)Math.PI), new Quaternionf(), preview);
            g.m_280168_().m_85849_(); g.m_280246_(1,1,1,1);
        }
        g.m_280509_(x - 28, y + 58, x + 28, y + 63, tint);
    }

    /**
     * Builds "PART=#HEX" pairs joined by ';'. The defaults give
     * SCALES=#7AC943;BELLY=#FFD54F;HORNS=#F2F2F2;GEMS=#E64A19;AURA=#28D7D2.
     */
    private String dragonPalette() { StringBuilder o = new StringBuilder(); for (int i = 0; i < dragonPartColor.length; i++) { if (i > 0) o.append(';'); o.append(DRAGON_PARTS[i]).append('=').append(SWATCH_HEX[dragonPartColor[i]]); } return o.toString(); }
    private int parseColor(String value, int fallback) { try { String s = value.startsWith("#") ? value.substring(1) : value; return s.length() == 6 ? 0xFF000000 | Integer.parseInt(s, 16) : fallback; } catch (Exception ignored) { return fallback; } }

    /**
     * In god mode the text is fixed. Otherwise scale, clamped to 1..12, picks a tier, so scale 3
     * reads "TINY  (3/12)", or "LARGE PEARL  (3/12)" in stable mode. Slot 0 is never reached.
     */
    private String sizeText() { String[] tiers = stableMode ? new String[]{"", "PEARL","MEDIUM PEARL","LARGE PEARL","TINY","SMALL","MEDIUM","LARGE","HUGE","MASSIVE","SUPER","DIVINE","GODLIKE"} : new String[]{"", "PEARL","ORB","TINY","SMALL","MEDIUM","LARGE","HUGE","MASSIVE","DIVINE","SUPER","GOD","GODLIKE"}; return godMode ? "GOD  (50 x 50 x 50)" : tiers[Math.max(1, Math.min(12, scale))] + "  (" + scale + "/12)"; }

    /**
     * Returning false keeps the game from pausing while this screen is open.
     */
    @Override public boolean m_7043_() { return false; }

    /**
     * Draws no button frame, only a centred label, because the backplate texture supplies the
     * button art. Blank labels draw nothing, which keeps most of these buttons purely image-based.
     */
    private final class ArtButton extends Button {
        private ArtButton(int x, int y, int w, int h, Component message, OnPress press) {
            super(x, y, w, h, message, press, Button.f_252438_);
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            if (!m_6035_().getString().isEmpty()) {
                graphics.m_280653_(DragonBallCreationScreen.this.f_96547_, m_6035_(), m_252754_() + m_5711_() / 2,
                        m_252907_() + (m_93694_() - 8) / 2, m_198029_() ? 0xFFFFFFFF : 0xFFBDEFFF);
            }
        }
    }

    private final class SizeSlider extends AbstractSliderButton {
        private SizeSlider(int x, int y, int width, int height) {
            // The starting position maps scale 1..12 onto 0..1, so the default scale 3 starts at
            // 2/11, about 0.18. The message update is called at once so the slider never shows its
            // own text.
            super(x, y, width, height, Component.m_237119_(), (scale - 1) / 11.0D);
            m_5695_();
        }

        @Override protected void m_5695_() { m_93666_(Component.m_237119_()); }

        /**
         * This is the inverse of the constructor mapping. A slider value of 0.5 gives 1 +
         * round(5.5) = 7. Stable mode stops at stableScaleLimit(). Refresh runs only when the scale
         * actually changes.
         */
        @Override protected void m_5697_() { int next = 1 + (int)Math.round(f_93577_ * 11); if (stableMode) next = Math.min(stableScaleLimit(), next); if (next != scale) { scale = next; refresh(); makePreview(); } }

        /**
         * The filled track runs value*width from the left. The 6-pixel knob sits at
         * value*(width-6) so it stays inside the track, for example at 78 px for width 162 and
         * value 0.5.
         */
        @Override public void m_87963_(GuiGraphics g, int mx, int my, float pt) {
            int cy = m_252907_() + m_93694_() / 2; g.m_280509_(m_252754_(), cy - 2, m_252754_() + m_5711_(), cy + 2, 0xFF103D49);
            g.m_280509_(m_252754_(), cy - 2, m_252754_() + (int)Math.round(f_93577_ * m_5711_()), cy + 2, 0xFF20ECF2);
            int knob = m_252754_() + (int)Math.round(f_93577_ * (m_5711_() - 6)); g.m_280509_(knob, m_252907_() + 1, knob + 6, m_252907_() + m_93694_() - 1, 0xFF52F7FF); g.m_280637_(knob, m_252907_(), 6, m_93694_(), m_198029_() ? 0xFFFFFFFF : 0xFF087E9B);
        }
    }

    private final class ColorSwatchButton extends Button {
        private final int color; private final Runnable select; private final BooleanSupplier selected;
        /**
         * Clicking runs the select callback, which writes the chosen index into the star field or
         * a dragonPartColor slot.
         */
        private ColorSwatchButton(int x, int y, int w, int h, int color, Runnable select, BooleanSupplier selected) { super(x, y, w, h, Component.m_237119_(), b -> select.run(), Button.f_252438_); this.color=color; this.select=select; this.selected=selected; }
        /**
         * Draws only an outline: white while this swatch is the selected one, cyan while it is
         * merely highlighted, and nothing otherwise.
         */
        @Override protected void m_87963_(GuiGraphics g, int mx, int my, float pt) { if (selected.getAsBoolean() || m_198029_()) g.m_280637_(m_252754_(), m_252907_(), m_5711_(), m_93694_(), selected.getAsBoolean() ? 0xFFFFFFFF : 0xFF72F9FF); }
    }
}
