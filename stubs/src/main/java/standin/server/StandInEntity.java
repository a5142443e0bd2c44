// Stand-in for a Paper server's entities: a location, passengers and a vehicle; armor stands and text displays.
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.TextDisplay;
import org.bukkit.event.entity.EntityDismountEvent;

abstract class StandInEntity implements Entity {
    private static final BlockFace[] FACINGS = {BlockFace.SOUTH, BlockFace.WEST, BlockFace.NORTH, BlockFace.EAST};
    final StandInServer server;
    private Location location;
    private final List<StandInEntity> passengers = new ArrayList<>();
    private StandInEntity vehicle;
    private boolean valid = true;

    StandInEntity(StandInServer server, Location location) {
        this.server = server;
        this.location = location.clone();
    }

    static String plain(Component component) {
        return component == null ? "" : PlainTextComponentSerializer.plainText().serialize(component);
    }

    String describe() {
        String text = String.format(Locale.ROOT, "%s at %.2f %.2f %.2f", getName(), location.getX(), location.getY(),
                location.getZ());
        return passengers.isEmpty() ? text : text + " passengers " + passengers.stream().map(Entity::getName).toList();
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    /**
     * Paper returns false when asked to teleport an entity that carries passengers or has been
     * removed, and it unseats a rider first. Here the move always succeeds, and riders and vehicle
     * links stay as they are.
     */
    @Override
    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    @Override
    public BlockFace getFacing() {
        return FACINGS[Math.round(location.getYaw() / 90f) & 3];
    }

    @Override
    public void remove() {
        valid = false;
        server.world.entities.remove(this);
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    /**
     * No EntityMountEvent fires here, unlike Paper. The rider takes the vehicle's spot once and
     * does not follow it afterwards.
     */
    @Override
    public boolean addPassenger(Entity passenger) {
        StandInEntity rider = (StandInEntity) passenger;
        if (rider.vehicle == this)
            return false;
        rider.leaveVehicle();
        rider.vehicle = this;
        rider.location = location.clone();
        passengers.add(rider);
        return true;
    }

    @Override
    public boolean eject() {
        boolean had = !passengers.isEmpty();
        for (StandInEntity rider : new ArrayList<>(passengers))
            rider.leaveVehicle();
        return had;
    }

    /** Leaves the vehicle and fires EntityDismountEvent. */
    boolean leaveVehicle() {
        if (vehicle == null)
            return false;
        StandInEntity left = vehicle;
        vehicle = null;
        left.passengers.remove(this);
        // Cancelling this event is ignored here, unlike Paper, where a cancelled dismount keeps
        // the rider mounted.
        server.pluginManager.callEvent(new EntityDismountEvent(this, left));
        return true;
    }

    /** Gravity, visibility, size and looks only change how the client draws an entity: nothing here draws. */
    @Override
    public void setGravity(boolean gravity) {
    }

    @Override
    public boolean hasPermission(String name) {
        return false;
    }

    static class Stand extends StandInEntity implements ArmorStand {
        Stand(StandInServer server, Location location) {
            super(server, location);
        }

        @Override
        public String getName() {
            return "armor_stand";
        }

        @Override
        public void setVisible(boolean visible) {
        }

        @Override
        public void setSmall(boolean small) {
        }

        @Override
        public void setMarker(boolean marker) {
        }
    }

    static class Label extends StandInEntity implements TextDisplay {
        private Component text = Component.empty();

        Label(StandInServer server, Location location) {
            super(server, location);
        }

        @Override
        public String getName() {
            return "text_display";
        }

        @Override
        String describe() {
            return super.describe() + " text \"" + plain(text).replace("\n", " | ") + "\"";
        }

        @Override
        public void text(Component text) {
            this.text = text;
        }

        @Override
        public void setBillboard(Billboard billboard) {
        }

        @Override
        public void setSeeThrough(boolean seeThrough) {
        }

        @Override
        public void setShadowed(boolean shadowed) {
        }

        @Override
        public void setBackgroundColor(Color color) {
        }
    }
}
