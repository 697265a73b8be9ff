// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** The integrated server: its levels, players and tick loop (commands: standin.Host keeps the dispatcher). */
public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Thread serverThread = Thread.currentThread();
    private final long[] tickTimes = new long[100];
    private int tickCount;
    private boolean singleplayer = true;

    public MinecraftServer() {}

    // host: called by the ServerLevel constructor; the first level is the overworld
    public void addLevel(ServerLevel level) { levels.add(level); }

    // overworld
    public ServerLevel m_129783_() { return levels.isEmpty() ? null : levels.get(0); }

    // getPlayerList
    public PlayerList m_6846_() { return playerList; }

    // isSingleplayer (host: true unless set otherwise)
    public boolean m_129792_() { return singleplayer; }
    public void setSingleplayer(boolean singleplayer) { this.singleplayer = singleplayer; }

    // isSameThread: the thread that made the server (and ticks it)
    public boolean m_18695_() { return Thread.currentThread() == serverThread; }

    // execute: runs now on the server thread, otherwise at the start of the next tick
    public void execute(Runnable task) {
        if (m_18695_()) task.run();
        else synchronized (tasks) { tasks.add(task); }
    }

    // getAverageTickTime in ms (over the last 100 ticks)
    public float m_129903_() {
        int n = Math.min(tickCount, tickTimes.length);
        if (n == 0) return 0.0F;
        long sum = 0;
        for (int i = 0; i < n; i++) sum += tickTimes[i];
        return sum / (float) n / 1.0E6F;
    }

    /**
     * host: one server tick: queued tasks, ServerTickEvent START, each level's tick, per player
     * PlayerTickEvent START, the player's own tick, PlayerTickEvent END, then ServerTickEvent END.
     */
    public void tickServer() {
        long start = System.nanoTime();
        while (true) {
            Runnable r;
            synchronized (tasks) { r = tasks.poll(); }
            if (r == null) break;
            r.run();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : new ArrayList<>(levels)) level.tickLevel();
        for (ServerPlayer p : new ArrayList<>(playerList.m_11314_())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            if (!p.m_213877_()) p.m_8119_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
        for (ServerLevel level : levels) level.dropRemovedEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        tickTimes[tickCount % tickTimes.length] = System.nanoTime() - start;
        tickCount++;
    }
}
