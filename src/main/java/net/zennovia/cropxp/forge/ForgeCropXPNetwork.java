/*
 * Defines the optional "cropxp:main" channel and the four packets used by the config screen. A
 * client sends RequestPacket and gets back a SnapshotPacket holding the config JSON, its revision,
 * the edit flag, warnings and an optional reason. It sends an UpdatePacket with a revision and
 * edited JSON and gets back a ResultPacket. Server-side handlers run on the main thread and
 * delegate to CropXPConfigManager. Client-bound packets go to the installed ClientReceiver, which
 * ignores them by default. initialize registers the packets and is guarded so it runs once. Sends
 * to players first check that the remote side has the channel.
 */
package net.zennovia.cropxp.forge;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.zennovia.cropxp.CropXPServices;
import net.zennovia.cropxp.config.CropXPConfigManager;
import net.zennovia.cropxp.network.CropXPProtocol;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

public final class ForgeCropXPNetwork {

  /**
   * Character cap for messages, warnings and the unavailable reason. Writers truncate to it and
   * readers enforce it.
   */
  private static final int MAX_MESSAGE_CHARACTERS = 4096;
  /**
   * Writers drop warnings beyond this count, and readers reject any count above it.
   */
  private static final int MAX_WARNINGS = 64;
  private static final SimpleChannel CHANNEL = ChannelBuilder.named(
          Identifier.fromNamespaceAndPath("cropxp", "main"))
      .networkProtocolVersion(Integer.parseInt(CropXPProtocol.VERSION))
      .optional()
      .simpleChannel();
  /**
   * Until setClientReceiver is called, client-bound packets are marked handled and discarded.
   */
  private static final ClientReceiver NOOP_RECEIVER = new ClientReceiver() {
    @Override
    public void receiveSnapshot(final SnapshotPacket packet) {}

    @Override
    public void receiveResult(final ResultPacket packet) {}
  };
  /**
   * Volatile so that a receiver set on one thread is seen by the packet handlers.
   */
  private static volatile ClientReceiver clientReceiver = NOOP_RECEIVER;
  /**
   * Read and written only inside the synchronized initialize.
   */
  private static boolean initialized;

  private ForgeCropXPNetwork() {}

  public static synchronized void initialize() {
    if (initialized) {
      return;
    }
    initialized = true;

    // IDs come from registration order, 0 to 3, so both sides must register the packets in this
    // same order.
    int packetId = 0;
    CHANNEL.messageBuilder(RequestPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
        .encoder((packet, buffer) -> {})
        .decoder(buffer -> new RequestPacket())
        .consumerMainThread(ForgeCropXPNetwork::handleRequest)
        .add();
    CHANNEL.messageBuilder(SnapshotPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
        .encoder(SnapshotPacket::encode)
        .decoder(SnapshotPacket::decode)
        .consumerMainThread((packet, context) -> {
          clientReceiver.receiveSnapshot(packet);
          context.setPacketHandled(true);
        })
        .add();
    CHANNEL.messageBuilder(UpdatePacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
        .encoder(UpdatePacket::encode)
        .decoder(UpdatePacket::decode)
        .consumerMainThread(ForgeCropXPNetwork::handleUpdate)
        .add();
    // The last registration uses packetId without incrementing it.
    CHANNEL.messageBuilder(ResultPacket.class, packetId, NetworkDirection.PLAY_TO_CLIENT)
        .encoder(ResultPacket::encode)
        .decoder(ResultPacket::decode)
        .consumerMainThread((packet, context) -> {
          clientReceiver.receiveResult(packet);
          context.setPacketHandled(true);
        })
        .add();
  }

  public static boolean canSend(final Connection connection) {
    return CHANNEL.isRemotePresent(connection);
  }

  public static void sendToServer(final Object packet) {
    CHANNEL.send(packet, PacketDistributor.SERVER.noArg());
  }

  public static void setClientReceiver(final ClientReceiver receiver) {
    clientReceiver = Objects.requireNonNull(receiver, "receiver");
  }

  public static boolean canSendTo(final ServerPlayer player) {
    return canSend(player.connection.getConnection());
  }

  public static void sendSnapshot(final ServerPlayer player) {
    if (!canSendTo(player)) {
      return;
    }
    // The same canEdit result sets the snapshot's edit flag for this player.
    final CropXPConfigManager.Snapshot snapshot = CropXPServices.config().snapshot(canEdit(player));
    sendTo(player, new SnapshotPacket(snapshot.json(), snapshot.revision(), snapshot.canEdit(), snapshot.warnings(), snapshot.unavailableReason()));
  }

  private static void handleRequest(final RequestPacket packet, final CustomPayloadEvent.Context context) {
    final ServerPlayer sender = context.getSender();
    // A packet with no player sender is ignored but still marked handled.
    if (sender != null) {
      sendSnapshot(sender);
    }
    context.setPacketHandled(true);
  }

  private static void handleUpdate(final UpdatePacket packet, final CustomPayloadEvent.Context context) {
    final ServerPlayer sender = context.getSender();
    if (sender == null) {
      context.setPacketHandled(true);
      return;
    }

    final CropXPConfigManager manager = CropXPServices.config();
    final CropXPConfigManager.UpdateResult result;
    // Permission is checked again on every update, whatever the snapshot said. The failure carries
    // the current revision from an uneditable snapshot.
    if (!canEdit(sender)) {
      result = CropXPConfigManager.UpdateResult.failure(
          manager.snapshot(false).revision(),
          "Dedicated-server settings must be edited in config/cropxp.json on the server.");
    } else {
      // The client's revision and JSON are passed through, and the manager's result is returned to
      // the client unchanged.
      result = manager.applyUpdate(packet.revision(), packet.json());
    }
    if (canSendTo(sender)) {
      sendTo(sender, new ResultPacket(result.success(), result.revision(), result.json(), result.message(), result.warnings()));
    }
    context.setPacketHandled(true);
  }

  private static void sendTo(final ServerPlayer player, final Object packet) {
    CHANNEL.send(packet, PacketDistributor.PLAYER.with(player));
  }

  /** Only the owner of an integrated server may change settings from the client. */
  private static boolean canEdit(final ServerPlayer player) {
    // Dedicated servers always refuse. An integrated server requires the owner permission.
    return !player.level().getServer().isDedicatedServer()
        && player.permissions().hasPermission(Permissions.COMMANDS_OWNER);
  }

  private static void writeWarnings(final FriendlyByteBuf buffer, final List<String> warnings) {
    // For example, 70 warnings write a count of 64, and the last 6 are dropped.
    final int count = Math.min(warnings.size(), MAX_WARNINGS);
    buffer.writeVarInt(count);
    for (int index = 0; index < count; index++) {
      // Truncating first keeps writeUtf within its limit, so an over-long warning is shortened
      // instead of failing the encode.
      buffer.writeUtf(truncate(warnings.get(index), MAX_MESSAGE_CHARACTERS), MAX_MESSAGE_CHARACTERS);
    }
  }

  private static List<String> readWarnings(final FriendlyByteBuf buffer) {
    final int count = buffer.readVarInt();
    // A malformed count is rejected before any list is allocated.
    if (count < 0 || count > MAX_WARNINGS) {
      throw new IllegalArgumentException("Invalid CropXP warning count: " + count);
    }
    final List<String> warnings = new ArrayList<>(count);
    for (int index = 0; index < count; index++) {
      warnings.add(buffer.readUtf(MAX_MESSAGE_CHARACTERS));
    }
    // Returns an unmodifiable list.
    return List.copyOf(warnings);
  }

  private static void writeNullable(
      final FriendlyByteBuf buffer,
      final String value,
      final int maximumCharacters) {
    // A presence flag precedes the string, and readNullable reads them back in the same order.
    buffer.writeBoolean(value != null);
    if (value != null) {
      buffer.writeUtf(truncate(value, maximumCharacters), maximumCharacters);
    }
  }

  private static String readNullable(final FriendlyByteBuf buffer, final int maximumCharacters) {
    return buffer.readBoolean() ? buffer.readUtf(maximumCharacters) : null;
  }

  private static String truncate(final String value, final int maximumCharacters) {
    // Cuts by UTF-16 char count. For example, a 5000-character string with a limit of 4096 keeps
    // its first 4096 chars.
    return value.length() <= maximumCharacters ? value : value.substring(0, maximumCharacters);
  }

  public record RequestPacket() {}

  public record SnapshotPacket(
      String json,
      long revision,
      boolean canEdit,
      List<String> warnings,
      String unavailableReason) {

    public SnapshotPacket {
      // Stores an unmodifiable copy, so later changes to the caller's list do not reach the
      // packet.
      warnings = List.copyOf(warnings);
    }

    private static void encode(final SnapshotPacket packet, final FriendlyByteBuf buffer) {
      // The JSON limit is 65536 characters, both on write and on read.
      buffer.writeUtf(packet.json, 65536);
      buffer.writeVarLong(packet.revision);
      buffer.writeBoolean(packet.canEdit);
      writeWarnings(buffer, packet.warnings);
      writeNullable(buffer, packet.unavailableReason, MAX_MESSAGE_CHARACTERS);
    }

    private static SnapshotPacket decode(final FriendlyByteBuf buffer) {
      // Fields are read in exactly the order encode writes them.
      final String json = buffer.readUtf(65536);
      final long revision = buffer.readVarLong();
      final boolean canEdit = buffer.readBoolean();
      final List<String> warnings = readWarnings(buffer);
      final String unavailableReason = readNullable(buffer, MAX_MESSAGE_CHARACTERS);
      return new SnapshotPacket(json, revision, canEdit, warnings, unavailableReason);
    }
  }

  public record UpdatePacket(long revision, String json) {

    private static void encode(final UpdatePacket packet, final FriendlyByteBuf buffer) {
      buffer.writeVarLong(packet.revision);
      buffer.writeUtf(packet.json, 65536);
    }

    private static UpdatePacket decode(final FriendlyByteBuf buffer) {
      return new UpdatePacket(buffer.readVarLong(), buffer.readUtf(65536));
    }
  }

  public record ResultPacket(
      boolean success,
      long revision,
      String json,
      String message,
      List<String> warnings) {

    /**
     * Stores an unmodifiable copy of the warnings, as SnapshotPacket does.
     */
    public ResultPacket {
      warnings = List.copyOf(warnings);
    }

    private static void encode(final ResultPacket packet, final FriendlyByteBuf buffer) {
      buffer.writeBoolean(packet.success);
      buffer.writeVarLong(packet.revision);
      // The JSON in a result may be null and is written behind a presence flag, while the message
      // is always written.
      writeNullable(buffer, packet.json, 65536);
      buffer.writeUtf(truncate(packet.message, MAX_MESSAGE_CHARACTERS), MAX_MESSAGE_CHARACTERS);
      writeWarnings(buffer, packet.warnings);
    }

    private static ResultPacket decode(final FriendlyByteBuf buffer) {
      // Fields are read in exactly the order encode writes them.
      final boolean success = buffer.readBoolean();
      final long revision = buffer.readVarLong();
      final String json = readNullable(buffer, 65536);
      final String message = buffer.readUtf(MAX_MESSAGE_CHARACTERS);
      final List<String> warnings = readWarnings(buffer);
      return new ResultPacket(success, revision, json, message, warnings);
    }
  }

  /**
   * The client side installs an implementation through setClientReceiver; both callbacks run from
   * main-thread consumers.
   */
  public interface ClientReceiver {
    void receiveSnapshot(SnapshotPacket packet);

    void receiveResult(ResultPacket packet);
  }
}
