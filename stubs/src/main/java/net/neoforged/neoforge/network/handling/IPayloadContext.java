// Stand-in for NeoForge's IPayloadContext: what a payload handler may ask of the connection.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

public interface IPayloadContext {
    /** Runs the task on the client's main thread, after the handler returns. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
