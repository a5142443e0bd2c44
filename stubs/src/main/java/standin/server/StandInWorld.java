// Stand-in for a Paper server's world "world": grass below y=64, air above, changed blocks kept in memory.
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.Slab;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.TextDisplay;

class StandInWorld implements World {
    private final StandInServer server;
    private final UUID uid = UUID.randomUUID();
    private final Map<List<Integer>, Data> blocks = new HashMap<>();
    final List<StandInEntity> entities = new ArrayList<>();

    StandInWorld(StandInServer server) {
        this.server = server;
    }

    @Override
    public String getName() {
        return "world";
    }

    @Override
    public UUID getUID() {
        return uid;
    }

    @Override
    public Block getBlockAt(Location location) {
        return blockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    Block blockAt(int x, int y, int z) {
        List<Integer> key = List.of(x, y, z);
        return new Block() {
            @Override
            public Location getLocation() {
                return new Location(StandInWorld.this, x, y, z);
            }

            @Override
            public void setType(Material type) {
                blocks.put(key, Data.of(type));
            }

            @Override
            public BlockData getBlockData() {
                return blocks.getOrDefault(key, Data.of(y < 64 ? Material.GRASS_BLOCK : Material.AIR)).clone();
            }

            @Override
            public void setBlockData(BlockData data) {
                blocks.put(key, ((Data) data).clone());
            }
        };
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz, Consumer<? super T> function) {
        StandInEntity entity;
        // Paper can spawn any spawnable entity class and fires a spawn event. Here only ArmorStand
        // and TextDisplay spawn, with no event, and any other class throws.
        if (clazz == ArmorStand.class)
            entity = new StandInEntity.Stand(server, location);
        else if (clazz == TextDisplay.class)
            entity = new StandInEntity.Label(server, location);
        else
            throw new IllegalArgumentException("cannot spawn " + clazz.getSimpleName());
        T spawned = clazz.cast(entity);
        if (function != null)
            function.accept(spawned);
        entities.add(entity);
        return spawned;
    }

    /** Block data: Directional for stairs and lecterns, Slab for slabs, plain for the rest. */
    static class Data implements BlockData, Cloneable {
        final Material material;

        Data(Material material) {
            this.material = material;
        }

        static Data of(Material material) {
            if (material.name().endsWith("_STAIRS") || material == Material.LECTERN)
                return new Facing(material);
            return material.name().endsWith("_SLAB") ? new Half(material) : new Data(material);
        }

        @Override
        public Data clone() {
            try {
                return (Data) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public String toString() {
            return material.name();
        }
    }

    static class Facing extends Data implements Directional {
        private BlockFace facing = BlockFace.NORTH;

        Facing(Material material) {
            super(material);
        }

        @Override
        public BlockFace getFacing() {
            return facing;
        }

        @Override
        public void setFacing(BlockFace facing) {
            this.facing = facing;
        }

        @Override
        public String toString() {
            return material + " facing=" + facing;
        }
    }

    static class Half extends Data implements Slab {
        private Type type = Type.BOTTOM;

        Half(Material material) {
            super(material);
        }

        @Override
        public void setType(Type type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return material + " type=" + type;
        }
    }
}
