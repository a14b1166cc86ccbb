/*
 * Runs one of two loops against a shared VideoDecoder. The input loop takes stages from the
 * decoder's queue, dispatches each by type, drains output itself when no output thread exists,
 * reports stall warnings and restarts a parked codec. On exit it releases the codec, stops and
 * joins the output thread, and notifies pending surface detaches and the stop listener. The output
 * loop dequeues buffers under codecLock and hands failures back through outputError, which the
 * input loop reports.
 */
package com.evvelin.xcertplay.media;

import android.media.MediaCodec;
import android.os.Process;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.NoWhenBranchMatchedException;

/**
 * Mode 0 runs the input loop that feeds stages and owns shutdown; any other mode runs the output
 * dequeue loop. Both share one VideoDecoder.
 */
public final class DecoderWorker implements Runnable {
	public final int mode;
	public final VideoDecoder decoder;

	public DecoderWorker(int mode, VideoDecoder decoder) {
		this.mode = mode;
		this.decoder = decoder;
	}

	@Override
	public final void run() {
		switch (this.mode) {
		case 0: {
			VideoDecoder decoder = this.decoder;

			try {
				while (decoder.running) {
					// The 5 ms timeout lets the loop run even with no stage, so output errors,
					// drains, stall checks and parked restarts still happen; stage is then null.
					ParkingCallback stage = (ParkingCallback) ((LinkedBlockingQueue) decoder.queue.state)
							.poll(5L, TimeUnit.MILLISECONDS);
					Exception stageError = decoder.outputError;

					// An error reported by the output thread is handled here, on the input thread.
					if (stageError != null) {
						decoder.outputError = null;
						decoder.onStageError("output", stageError);
					}

					try {
						if (stage != null) {
							// Cleared once the stage finishes or fails, so a nonzero value means a
							// stage is being handled.
							decoder.stageStartNs = System.nanoTime();
						}

						if (stage instanceof CodecConfig) {
							decoder.configure((CodecConfig) stage);
						} else if (stage instanceof Frame) {
							Frame feedFrame = (Frame) stage;
							FrameBacklog backlog = decoder.queue.summarizeMediaQueue();
							boolean parked = decoder.parkingState.parked;

							// The backlog gate is asked only while not parked; when it calls for a
							// reset, this frame is dropped rather than queued.
							if (!parked && decoder.backlogGate.shouldReset(System.nanoTime(), feedFrame.receivedNs,
									backlog.pendingFrames, backlog.newestPendingReceivedNs)) {
								decoder.requestReset("video backlog kept growing or exceeded hard limit");
							} else {
								byte[] nalus = feedFrame.nalus;
								long feedT0 = feedFrame.receivedNs;
								long feedT1 = decoder.presentationTimeUs(feedFrame);
								decoder.queueInput(nalus, feedT0, feedT1);
							}
						} else if (stage instanceof SurfaceChange) {
							decoder.applyParameterUpdate(((SurfaceChange) stage).value);
						} else if (stage instanceof DetachSurface) {
							decoder.detachSurface(((DetachSurface) stage).request);
						} else if (stage instanceof SyncRequest) {
							// A sync request with no codec is ignored and not counted.
							if (decoder.codec != null) {
								decoder.lastSyncRequestNs = System.nanoTime();
								decoder.syncRequestCount.incrementAndGet();
								decoder.syncListener.onSyncRequested();
							}
						} else if (stage instanceof DiscontinuityMarker) {
							decoder.requestReset("video queue overflow");
						} else if (stage != null) {
							// An unlisted stage type is caught below and reported as a stage error
							// under its class name.
							throw new NoWhenBranchMatchedException();
						}

						decoder.stageStartNs = 0L;
						// With no separate output thread, output is drained here after every poll,
						// including empty ones.
						if (decoder.outputThread == null) {
							MediaCodec codec = decoder.codec;
							if (codec != null) {
								decoder.drainOutput(codec);
							}
						}

						if (!decoder.abandoned) {
							String stateWarning = decoder.stallDetector.pollWarning();

							if (stateWarning != null) {
								String message = stateWarning;
								if (decoder.codec == null) {
									message = stateWarning + " codec=none config=" + (decoder.codecConfig != null);
								}

								decoder.diagnostics.report(message);
							}
						}

						// While parked with both a config and a surface, this retries the restart
						// on every pass until parked is cleared.
						if (decoder.parkingState.parked && decoder.codecConfig != null
								&& decoder.outputSurface != null) {
							decoder.restartCodec();
						}
					} catch (Exception e) {
						decoder.stageStartNs = 0L;
						decoder.onStageError(stage != null ? stage.getClass().getSimpleName() : "drain", e);
					} catch (LinkageError e) {
						// Reported only while running; rethrowing ends the loop, so the finally
						// block still runs.
						if (decoder.running) {
							decoder.reportFatal("stage=" + (stage != null ? stage.getClass().getSimpleName() : "drain"),
									e);
						}

						throw e;
					}
				}
			} catch (InterruptedException e) {
				// Interrupted while waiting for work: stop draining.
			} finally {
				// Cleared first so the output loop's while condition fails and that thread can
				// exit.
				decoder.running = false;
				decoder.releaseCodec();
				Thread outputThread = decoder.outputThread;
				if (outputThread != null) {
					// The interrupt wakes the output thread from codecLock.wait, where it returns
					// at once.
					outputThread.interrupt();
					VideoDecoder.joinQuietly(outputThread);
				}

				VideoParkingSurface parkingSurface = decoder.parkingSurface;
				if (parkingSurface != null) {
					parkingSurface.release();
				}

				decoder.parkingSurface = null;

				// Pending surface detaches still get their release notification.
				ArrayList pending = decoder.queue.drainAll();
				for (Object item : pending) {
					ParkingCallback pendingTask = (ParkingCallback) item;
					if (pendingTask instanceof DetachSurface) {
						((DetachSurface) pendingTask).request.onRenderState(RenderState.RELEASED);
					}
				}

				if (decoder.abandoned) {
					// Nanoseconds to milliseconds: a gap of 2,500,000,000 ns gives 2500 ms.
					long elapsedMs = (System.nanoTime() - decoder.abandonedAt) / 1000000L;

					Log.w("xcertplay-usb", "abandoned video decoder thread ended " + elapsedMs
							+ " ms after it was abandoned");

					try {
						decoder.diagnostics.report("abandoned decoder thread ended " + elapsedMs
								+ " ms after it was abandoned; its codec is released");
					} catch (Throwable ignored) {
					}
				}

				try {
					decoder.stopListener.onDecoderStopped(decoder);
				} catch (Throwable ignored) {
				}
			}
			return;
		}

		default: {
			VideoDecoder decoder = this.decoder;

			try {
				// Priority -4 is above the default 0 on Android's scale; a failure to set it is
				// ignored.
				Process.setThreadPriority(-4);
			} catch (Throwable ignored) {
			}

			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

			while (decoder.running) {
				MediaCodec currentCodec;

				synchronized (decoder.codecLock) {
					currentCodec = decoder.codec;
					// The codec is claimed as dequeuingCodec under the lock. With no codec or an
					// error still pending, the thread waits up to 10 ms and tries again.
					if (currentCodec != null && decoder.outputError == null) {
						decoder.dequeuingCodec = currentCodec;
					} else {
						try {
							decoder.codecLock.wait(10L);
							currentCodec = null;
						} catch (InterruptedException e) {
							return;
						}
					}
				}

				if (currentCodec == null) {
					continue;
				}

				Exception error;
				int index;
				try {
					// The timeout is in microseconds: 10000 is 10 ms.
					index = currentCodec.dequeueOutputBuffer(info, 10000L);
					error = null;
				} catch (Exception e) {
					error = e;
					index = -1;
				}

				synchronized (decoder.codecLock) {
					decoder.dequeuingCodec = null;
					// Clearing dequeuingCodec and notifying lets any thread waiting on codecLock
					// see that the dequeue is over.
					decoder.codecLock.notifyAll();

					// The codec may have been replaced while this thread was dequeuing.
					if (decoder.codec == currentCodec) {
						if (error == null) {
							try {
								decoder.handleOutputBuffer(currentCodec, index, info);
								continue;
							} catch (Exception e) {
								error = e;
							}
						}

						if (decoder.running) {
							// Once the error is stored, this loop idles at the wait above until
							// the input loop reads and clears it.
							decoder.outputError = error;
						}
					}
				}
			}
			return;
		}
		}
	}
}
