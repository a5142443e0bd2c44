/*
 * Builds a resource pack in the plugin data folder that shows playing cards as paper items with
 * custom model data, and hands out those items. load() creates the pack folders and writes
 * pack.mcmeta. It then extracts the bundled card PNGs into a "cards" folder and copies each one it
 * finds into the pack under a new name. It also writes one item model per card and a paper.json
 * whose overrides link model data numbers to those models. load() and generatePaperModel() number
 * the cards in the same suit-then-rank order: the back is 1000 and the cards start at 1001.
 * getCardItem and getBackItem read cardModelData, which load() fills, so before load() runs they
 * give plain paper.
 */
package com.quaderia.blackjack.manager;

import com.quaderia.blackjack.BlackjackPlugin;
import com.quaderia.blackjack.game.Card;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CardImageManager {

    private final BlackjackPlugin plugin;
    /**
     * Keys are source names such as "card_spades_1" or "card_back", and values are model data
     * numbers. Only cards whose source PNG existed during load() are entered.
     */
    private final Map<String, Integer> cardModelData = new HashMap<>();

    public CardImageManager(BlackjackPlugin plugin) {
        this.plugin = plugin;
    }

    public void load() {
        File dataFolder = plugin.getDataFolder();
        File rpDir = new File(dataFolder, "resourcepack");
        File assetsDir = new File(rpDir, "assets/minecraft");
        File texturesDir = new File(assetsDir, "textures/item/cards");
        File modelsDir = new File(assetsDir, "models/item");
        File customModelsDir = new File(modelsDir, "cards");

        if (!texturesDir.exists())
            texturesDir.mkdirs();
        if (!customModelsDir.exists())
            customModelsDir.mkdirs();

        // Generate pack.mcmeta
        generatePackMeta(rpDir);

        // Card images are extracted to the 'cards' folder
        File imagesDir = new File(dataFolder, "cards");
        // Extraction runs before the copy loop so a first run has source images. Files already in
        // the folder are kept, so edited images survive reloads.
        extractResources(imagesDir);

        plugin.getLogger().info("Generating Resource Pack at: " + rpDir.getAbsolutePath());

        // With N ranks, suit index s and rank ordinal r get 1001 + s*N + r. For example, the first
        // suit's first rank gets 1001 and the second suit's first rank gets 1001 + N.
        int idCounter = 1001; // Custom Model Data Start

        // Card Back
        File backSrc = new File(imagesDir, "card_back.png");
        if (backSrc.exists()) {
            copyFileToPack(backSrc, new File(texturesDir, "0_back.png"));
            // The back is outside the counter and always uses 1000, which matches the first
            // override in paper.json.
            cardModelData.put("card_back", 1000); // Special case
            createModelFile(customModelsDir, "0_back", "cards/0_back");
        } else {
            plugin.getLogger().warning("Missing card_back.png!");
        }

        // Cards
        for (Card.Suit suit : Card.Suit.values()) {
            for (Card.Rank rank : Card.Rank.values()) {
                // Source Convention: card_suit_val.png (e.g. card_spades_1.png)
                // where val is the rank ordinal plus one
                String oldName = "card_" + suit.name().toLowerCase() + "_" + (rank.ordinal() + 1);
                // Pack Convention: val_suit.png (e.g. 1_spades.png)
                String newName = (rank.ordinal() + 1) + "_" + suit.name().toLowerCase();

                // For example, suit SPADES with rank ordinal 0 is read from card_spades_1.png and
                // written as 1_spades.png, with model cards/1_spades.
                File src = new File(imagesDir, oldName + ".png");
                if (src.exists()) {
                    File dest = new File(texturesDir, newName + ".png");
                    copyFileToPack(src, dest);
                    cardModelData.put(oldName, idCounter);

                    // Create Model JSON
                    createModelFile(customModelsDir, newName, "cards/" + newName);
                } else {
                    plugin.getLogger().warning("Missing texture: " + src.getName());
                }

                // The counter moves on even for a missing texture, so later cards keep the numbers
                // that generatePaperModel writes for them.
                idCounter++;
            }
        }

        // Generate Main Paper Model JSON
        generatePaperModel(modelsDir);

        plugin.getLogger().info("Resource Pack generated!");
    }

    private void generatePackMeta(File rpDir) {
        String content = "{\n  \"pack\": {\n" +
                "    \"pack_format\": 15,\n" +
                "    \"description\": \"Blackjack Cards\"\n" +
                "  }\n" +
                "}";
        createFile(new File(rpDir, "pack.mcmeta"), content);
    }

    private void generatePaperModel(File modelsDir) {
        // Overrides are written for the back and for every suit and rank, whether or not their
        // textures were found. A card with no texture still points at a model path.
        StringBuilder overrides = new StringBuilder();
        overrides.append("    \"overrides\": [\n");

        // Back (1000)
        overrides.append(
                "        { \"predicate\": { \"custom_model_data\": 1000 }, \"model\": \"item/cards/0_back\" }");

        // Cards (1001+)
        // Same ordering as in load() so the IDs match
        int idCounter = 1001;
        for (Card.Suit suit : Card.Suit.values()) {
            for (Card.Rank rank : Card.Rank.values()) {
                // Each card entry is preceded by its comma, so the back entry can go first and the
                // list ends without a trailing comma, which JSON would reject.
                overrides.append(",\n");
                String newName = (rank.ordinal() + 1) + "_" + suit.name().toLowerCase();
                overrides.append("        { \"predicate\": { \"custom_model_data\": ").append(idCounter)
                        .append(" }, \"model\": \"item/cards/").append(newName).append("\" }");
                idCounter++;
            }
        }
        overrides.append("\n    ]\n");

        String content = "{\n" +
                "  \"parent\": \"item/generated\",\n" + // Base model (paper)
                "  \"textures\": {\n" +
                "    \"layer0\": \"item/paper\"\n" +
                "  },\n" +
                overrides.toString() +
                "}";
        // paper.json replaces the vanilla paper model, so items without custom model data still
        // render as plain paper through layer0.
        createFile(new File(modelsDir, "paper.json"), content);
    }

    private void createModelFile(File dir, String name, String texturePath) {
        String content = "{\n" +
                "  \"parent\": \"item/generated\",\n" +
                "  \"textures\": {\n" +
                "    \"layer0\": \"item/" + texturePath + "\"\n" +
                "  }\n" +
                "}";
        // Each card model is a flat generated item with the card texture as its only layer, read
        // from textures/item/cards.
        createFile(new File(dir, name + ".json"), content);
    }

    private void createFile(File file, String content) {
        // FileWriter truncates an existing file, so each load rewrites the pack files. An
        // IOException is printed and swallowed, and load() carries on with the remaining files.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void copyFileToPack(File src, File dest) {
        try {
            // REPLACE_EXISTING lets a reload refresh textures already in the pack. As with
            // createFile, a failed copy is only printed.
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void extractResources(File imagesDir) {
        if (!imagesDir.exists())
            imagesDir.mkdirs();

        List<String> files = new ArrayList<>();
        files.add("card_back.png");
        for (Card.Suit suit : Card.Suit.values()) {
            for (Card.Rank rank : Card.Rank.values()) {
                // Match file naming convention: card_suit_val.png
                files.add("card_" + suit.name().toLowerCase() + "_" + (rank.ordinal() + 1) + ".png");
            }
        }

        for (String file : files) {
            File dest = new File(imagesDir, file);
            // Only missing files are requested, and saveResource is called with replace false, so
            // existing images are never overwritten.
            if (!dest.exists()) {
                try {
                    plugin.saveResource("cards/" + file, false);
                } catch (IllegalArgumentException e) {
                    plugin.getLogger().warning("Could not find resource: cards/" + file);
                }
            }
        }
    }

    public ItemStack getCardItem(Card card) {
        // A null card is shown as the card back, for a face-down card.
        if (card == null)
            return getBackItem();
        // Lookup ID based on key convention
        String fname = "card_" + card.getSuit().name().toLowerCase() + "_" + (card.getRank().ordinal() + 1);
        return getItem(fname);
    }

    public ItemStack getBackItem() {
        return getItem("card_back");
    }

    private ItemStack getItem(String id) {
        // An id with no entry, because its texture was missing or load() has not run, gives paper
        // without custom model data.
        if (!cardModelData.containsKey(id))
            return new ItemStack(Material.PAPER);

        ItemStack item = new ItemStack(Material.PAPER);
        ItemMeta meta = item.getItemMeta();
        meta.setCustomModelData(cardModelData.get(id));
        item.setItemMeta(meta);
        return item;
    }
}
