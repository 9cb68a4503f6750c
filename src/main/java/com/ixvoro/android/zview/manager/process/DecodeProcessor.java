/*
 * Runs two independent pools of decoders, the bar side and the tel side, over incoming images on
 * one cached thread pool, and keeps the latest accepted result of each side until the required
 * sides are satisfied. sequenceDecode fans an image out to every idle decoder of each expired
 * side, invokeAny keeps the first decoded result, acceptBarResult or acceptTelResult stores it,
 * and checkResult decides whether to hand both results to the manager and pause. singleDecode
 * instead blocks the caller and returns what each side found without storing anything. Stored
 * results and their images are guarded by lock, and the atomic paused flag gates work: startDecode
 * must run before sequenceDecode does anything, and a reported result pauses again.
 */
package com.ixvoro.android.zview.manager.process;

import com.ixvoro.android.zview.core.Location;
import com.ixvoro.android.zview.core.ZLog;
import com.ixvoro.android.zview.core.image.ImageData;
import com.ixvoro.android.zview.decoder.DecodeException;
import com.ixvoro.android.zview.decoder.DecodeResult;
import com.ixvoro.android.zview.decoder.Decoder;
import com.ixvoro.android.zview.manager.ZManager;
import com.ixvoro.android.zview.manager.analysis.Event;
import com.ixvoro.android.zview.manager.analysis.ZAnalyzer;
import com.ixvoro.android.zview.manager.collect.ZCollector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.annotation.NonNull;

public final class DecodeProcessor {

    private static final String TAG = "DecodeProcessor";

    /**
     * Shared by every instance, so worker thread names keep counting up from 1 across processors.
     */
    private static final AtomicInteger threadCounter = new AtomicInteger(1);

    private final DecoderPool barDecoders;
    private final DecoderPool telDecoders;
    /**
     * A cached pool creates threads on demand, so coordinator tasks that block in invokeAny on
     * this same executor do not starve the decode tasks they are waiting on.
     */
    private final ExecutorService executor;
    private boolean barEnabled;
    private boolean telEnabled;
    /**
     * When a needCheck flag is true, checkResult refuses to report until that side holds a valid
     * result.
     */
    private boolean barNeedCheck;
    private boolean telNeedCheck;
    private ZManager.ResultFilter barResultFilter;
    private ZManager.ResultFilter telResultFilter;
    /**
     * Grace window, in image timestamp milliseconds, during which a missing side is still waited
     * for after the other side was found.
     */
    private long waitingMillis = 200;
    /**
     * How long, measured between image timestamps, a stored bar result stays valid.
     */
    private long barValidMillis = 2000;
    /**
     * When true, each accepted bar result also clears the stored tel result.
     */
    private boolean decodeBarFirstly = false;
    @NonNull
    private DecodeResult barResult = DecodeResult.EMPTY;
    private long telValidMillis = 2000;
    @NonNull
    private DecodeResult telResult = DecodeResult.EMPTY;
    /**
     * When true, the final task of sequenceDecode leaves the image clone of an accepted side
     * unreleased, since the stored result keeps it as its source.
     */
    private boolean consumeImageEnabled = false;

    private final Object lock = new Object();
    /**
     * Starts true, so nothing decodes until startDecode; checkResult sets it back to true once it
     * reports.
     */
    private final AtomicBoolean paused = new AtomicBoolean(true);
    private final ZManager manager;
    /**
     * Base time for the cost recorded on result events; reset on every startDecode.
     */
    private long processStartTime;

    public DecodeProcessor(ZManager manager) {
        this.manager = manager;
        this.barDecoders = new DecoderPool();
        this.telDecoders = new DecoderPool();
        this.executor = Executors.newCachedThreadPool(DecodeProcessor::newThread);
    }

    private static Thread newThread(Runnable r) {
        final String name = "ZProcess-" + threadCounter.getAndIncrement();
        return new Thread(r, name);
    }

    /**
     * Used by singleDecode; the finally returns the decoder to the tel pool whether decoding
     * succeeds or throws.
     */
    private DecodeResult decodeTel(String sessionId, ImageData source, Decoder decoder) throws Exception {
        try {
            return decodeImage(sessionId, source, decoder);
        } finally {
            telDecoders.releaseDecoder(decoder);
        }
    }

    private DecodeResult decodeBar(String sessionId, ImageData source, Decoder decoder) throws Exception {
        try {
            return decodeImage(sessionId, source, decoder);
        } finally {
            barDecoders.releaseDecoder(decoder);
        }
    }

    /**
     * Returns the decoders whose tasks never started to the pool and reports how many there were.
     */
    private static int releasePending(Set<Decoder> pending, DecoderPool pool) {
        // A synchronizedSet locks on itself, so holding it here stops task lambdas from removing
        // decoders mid-iteration; any task that starts afterwards finds its decoder gone and
        // exits, so each decoder is released exactly once.
        synchronized (pending) {
            final int count = pending.size();
            for (Decoder decoder : pending) {
                pool.releaseDecoder(decoder);
            }
            pending.clear();
            return count;
        }
    }

    /**
     * Also drops both stored results and releases their images.
     */
    public void configMode(boolean barEnabled, boolean barNeedCheck, boolean telEnabled, boolean telNeedCheck) {
        this.barEnabled = barEnabled;
        this.barNeedCheck = barNeedCheck;
        this.telEnabled = telEnabled;
        this.telNeedCheck = telNeedCheck;
        ZLog.i(TAG, "configMode");
        clearResults();
    }

    /**
     * True only when some enabled side lacks a valid result and that side's pool is not busy. Age
     * is measured against the wall clock here, not an image timestamp: a bar result 2500 ms old
     * with barValidMillis 2000 is expired.
     */
    public boolean isSequenceConsumable() {
        final long now = System.currentTimeMillis();
        final boolean barExpired = barEnabled && !isResultValid(barResult, now, barValidMillis);
        final boolean telExpired = telEnabled && !isResultValid(telResult, now, telValidMillis);
        if (!barExpired && !telExpired) return false;
        return (barExpired && !barDecoders.isBusy()) || (telExpired && !telDecoders.isBusy());
    }

    public void releaseDecoders() {
        telDecoders.releaseAll();
        barDecoders.releaseAll();
    }

    /**
     * Returns true once work is scheduled, and the final task then releases source; on every false
     * path source is left untouched for the caller.
     */
    public boolean sequenceDecode(String id, ImageData source) {
        if (paused.get()) {
            ZLog.i(TAG, "decode paused");
            return false;
        }
        ZLog.i(TAG, "start process");
        final long currentModel = source.getTimestamp();
        // Stored results may already satisfy the check, in which case they are reported and the
        // frame is skipped.
        boolean checkResultOk = checkResult(currentModel);
        if (checkResultOk) {
            ZLog.i(TAG, "finish process: check result is ok");
            return false;
        }
        // Expiry here is measured against the frame timestamp.
        final boolean barExpired = barEnabled && !isResultValid(barResult, currentModel, barValidMillis);
        final boolean telExpired = telEnabled && !isResultValid(telResult, currentModel, telValidMillis);
        if (!barExpired && !telExpired) {
            ZLog.w(TAG, "finish process: unexpected no needing for decoding while result is not ok");
            return false;
        }
        final Collection<Decoder> barDecoders;
        if (barExpired) {
            barDecoders = this.barDecoders.acquireDecoders();
        } else {
            barDecoders = new HashSet<>();
        }
        final Collection<Decoder> telDecoders;
        if (telExpired) {
            telDecoders = this.telDecoders.acquireDecoders();
        } else {
            telDecoders = new HashSet<>();
        }
        final int barSize = barDecoders.size();
        final int telSize = telDecoders.size();
        // Each side needs one latch count per decoder plus one for its coordinator task; three
        // idle bar decoders and no tel decoders give a latch of 4.
        final int barAssignCount = barSize > 0 ? barSize + 1 : 0;
        final int telAssignCount = telSize > 0 ? telSize + 1 : 0;
        final int assignCount = barAssignCount + telAssignCount;
        // Only reached when both pools returned no decoders; nothing has been cloned yet.
        if (assignCount == 0) {
            ZLog.i(TAG, "finish process: all decoders are busy");
            return false;
        }
        final String sessionId = source.getId();
        final CountDownLatch countDownLatch = new CountDownLatch(assignCount);
        ImageData barImageData = null;
        final AtomicBoolean barSuccess = new AtomicBoolean(false);
        if (barSize > 0) {
            // Each side gets its own clone, so an accepted result can own its image independently
            // of the other side.
            barImageData = source.clone();
            final ImageData finalBarSource = barImageData;
            // Decoders whose tasks have not started. invokeAny cancels the remaining tasks after
            // the first success, and a task cancelled before it runs never reaches its finally, so
            // the coordinator returns these decoders and counts them down instead.
            final Set<Decoder> barPending = Collections.synchronizedSet(new HashSet<>(barDecoders));
            List<Callable<DecodeResult>> barTasks = new ArrayList<>();
            for (Decoder decoder : barDecoders) {
                barTasks.add(() -> {
                    // The coordinator has already released this decoder and counted it, so the
                    // task must exit without touching the latch.
                    if (!barPending.remove(decoder)) throw new DecodeException(finalBarSource, "not started");
                    // Each decoder works on its own clone, tagged with the decoder id and released
                    // in the finally.
                    ImageData dataCopy = finalBarSource.clone();
                    dataCopy.addTag(decoder.getId());
                    try {
                        return decodeImage(id, dataCopy, decoder);
                    } finally {
                        dataCopy.release();
                        this.barDecoders.releaseDecoder(decoder);
                        countDownLatch.countDown();
                    }
                });
            }
            // Blocks until one task returns a decoded result; if every task fails, invokeAny
            // throws, the exception stays in the unread Future, and barSuccess stays false.
            executor.submit(() -> {
                try {
                    DecodeResult finalResult = executor.invokeAny(barTasks);
                    // The side's clone becomes the result source, so its timestamp drives validity
                    // checks.
                    finalResult.setSource(finalBarSource);
                    boolean accepted = acceptBarResult(id, finalResult);
                    if (accepted) {
                        barSuccess.set(true);
                    }
                } finally {
                    // One count per never-started decoder, then one for the coordinator. With 3
                    // decoders where one wins and two never started: 1 from the winning task plus
                    // 2 here plus 1 equals the side's 4.
                    for (int i = releasePending(barPending, this.barDecoders); i > 0; i--) {
                        countDownLatch.countDown();
                    }
                    countDownLatch.countDown();
                }
                return null;
            });
        }

        ImageData telImageData = null;
        final AtomicBoolean telSuccess = new AtomicBoolean(false);
        if (telSize > 0) {
            telImageData = source.clone();
            final ImageData finalTelSource = telImageData;
            final Set<Decoder> telPending = Collections.synchronizedSet(new HashSet<>(telDecoders));
            List<Callable<DecodeResult>> telTasks = new ArrayList<>();
            for (Decoder decoder : telDecoders) {
                telTasks.add(() -> {
                    if (!telPending.remove(decoder)) throw new DecodeException(finalTelSource, "not started");
                    ImageData dataCopy = finalTelSource.clone();
                    try {
                        return decodeImage(id, dataCopy, decoder);
                    } finally {
                        dataCopy.release();
                        this.telDecoders.releaseDecoder(decoder);
                        countDownLatch.countDown();
                    }
                });
            }
            executor.submit(() -> {
                try {
                    DecodeResult finalResult = executor.invokeAny(telTasks);
                    finalResult.setSource(finalTelSource);
                    boolean accepted = acceptTelResult(id, finalResult);
                    if (accepted) {
                        telSuccess.set(true);
                    }
                } finally {
                    for (int i = releasePending(telPending, this.telDecoders); i > 0; i--) {
                        countDownLatch.countDown();
                    }
                    countDownLatch.countDown();
                }
                return null;
            });
        }
        final ImageData finalTelSource = telImageData;
        final ImageData finalBarSource = barImageData;
        executor.submit(() -> {
            try {
                // An interrupt is ignored and cleanup still runs.
                countDownLatch.await();
            } catch (InterruptedException ignore) {
            }
            ZLog.v(TAG, "final work " + sessionId);
            final boolean telOk = telSuccess.get();
            final boolean barOk = barSuccess.get();
            if (telOk || barOk) {
                // A clone is released unless its side was accepted and consumeImageEnabled lets
                // the stored result keep it.
                if (finalTelSource != null && (!telOk || !consumeImageEnabled)) {
                    finalTelSource.release();
                }
                if (finalBarSource != null && (!barOk || !consumeImageEnabled)) {
                    finalBarSource.release();
                }
            } else {
                // With no accepted side, the original frame goes to the collector before every
                // image is released.
                ZCollector.getInstance().updateBackgroundImage(source);
                if (finalTelSource != null) finalTelSource.release();
                if (finalBarSource != null) finalBarSource.release();
            }
            ZLog.v(TAG, "release source " + sessionId);
            // The original frame is released on every path, after the clones.
            source.release();
            return null;
        });
        return true;
    }

    /**
     * Blocks the caller and runs the bar side, then the tel side. Every decoder reads the same
     * source without cloning, and decodeBar or decodeTel returns it to its pool. Neither paused
     * nor the stored results are consulted or changed; a side yields EMPTY when it is disabled,
     * has no idle decoder, or every decoder failed.
     */
    public ZManager.Result singleDecode(String id, ImageData source) {
        final Collection<Decoder> barDecoders = this.barEnabled ? this.barDecoders.acquireDecoders() : new HashSet<>();
        final Collection<Decoder> telDecoders = this.telEnabled ? this.telDecoders.acquireDecoders() : new HashSet<>();
        final Set<Decoder> barPending = Collections.synchronizedSet(new HashSet<>(barDecoders));
        List<Callable<DecodeResult>> barTasks = new ArrayList<>();
        for (Decoder decoder : barDecoders) {
            barTasks.add(() -> {
                if (!barPending.remove(decoder)) throw new DecodeException(source, "not started");
                return decodeBar(id, source, decoder);
            });
        }
        final Set<Decoder> telPending = Collections.synchronizedSet(new HashSet<>(telDecoders));
        List<Callable<DecodeResult>> telTasks = new ArrayList<>();
        for (Decoder decoder : telDecoders) {
            telTasks.add(() -> {
                if (!telPending.remove(decoder)) throw new DecodeException(source, "not started");
                return decodeTel(id, source, decoder);
            });
        }
        DecodeResult barAnyResult = DecodeResult.EMPTY;
        if (barEnabled) {
            try {
                // invokeAny throws on an empty task list and when every task fails; either way the
                // exception is swallowed and the side stays EMPTY.
                barAnyResult = executor.submit(() -> this.invokeBarAny(barTasks)).get();
            } catch (Exception e) {
                //ignore
            }
        }
        // Returns decoders whose tasks were cancelled before starting.
        releasePending(barPending, this.barDecoders);
        DecodeResult telAnyResult = DecodeResult.EMPTY;
        if (telEnabled) {
            try {
                telAnyResult = executor.submit(() -> this.invokeTelAny(telTasks)).get();
            } catch (Exception ignore) {
            }
        }
        releasePending(telPending, this.telDecoders);
        return new ZManager.Result(telAnyResult, barAnyResult);
    }

    /**
     * Stored results are cleared only on the transition from paused to running, not on repeated
     * calls.
     */
    public void startDecode() {
        processStartTime = System.currentTimeMillis();
        boolean pauseChangeToOff = paused.compareAndSet(true, false);
        if (pauseChangeToOff) {
            clearResults();
        }
    }

    /**
     * Releases the source images of both stored results before resetting them to EMPTY.
     */
    private void clearResults() {
        synchronized (lock) {
            ZLog.i(TAG, "clearResults");
            if (barResult.getSource() != null) {
                ZLog.i(TAG, "release mLastBarDecodeResult source: " + barResult.getSource().getId());
                barResult.releaseImageSource();
            }
            if (telResult.getSource() != null) {
                ZLog.i(TAG, "release mLastTelDecodeResult source: " + telResult.getSource().getId());
                telResult.releaseImageSource();
            }
            barResult = telResult = DecodeResult.EMPTY;
        }
    }

    private DecodeResult invokeTelAny(List<Callable<DecodeResult>> tasks) throws Exception {
        return executor.invokeAny(tasks);
    }

    private DecodeResult invokeBarAny(List<Callable<DecodeResult>> tasks) throws Exception {
        return executor.invokeAny(tasks);
    }

    /**
     * Both accept methods synchronize on this, so bar and tel acceptance never interleave. Returns
     * true only when the result is stored; on false, sequenceDecode's final task releases the
     * clone.
     */
    private synchronized boolean acceptBarResult(String id, @NonNull DecodeResult currentResult) {
        if (paused.get()) {
            ZLog.d(TAG, "current process is paused");
            return false;
        }
        synchronized (lock) {
            long currentModelId = currentResult.getSource().getTimestamp();
            // An existing valid result wins. With a stored result at 1000, a new one at 2500 and
            // barValidMillis 2000, the age 1500 is within range and the new result is dropped.
            if (isResultValid(barResult, currentModelId, barValidMillis)) {
                ZLog.d(TAG, "already have valid bar result");
                return false;
            }
            if (barResultFilter != null) {
                // The filter gets a one-element list and returns a result, possibly a different
                // one, or null to reject it.
                currentResult = barResultFilter.filter(Collections.singletonList(currentResult));
                if (currentResult == null) {
                    ZLog.d(TAG, "bar result is filtered");
                    return false;
                }
            }
            ZLog.i(TAG, "dispatch new bar result");
            synchronized (lock) {
                ZLog.i(TAG, "update new bar result");
                // The replaced result's image is released before the reference is overwritten.
                final ImageData oldSource = barResult.getSource();
                if (oldSource != null) {
                    oldSource.release();
                }
                this.barResult = currentResult;
            }
            if (decodeBarFirstly) {
                updateTelResult(DecodeResult.EMPTY);
            }
            final Event resultEvent = Event.createFromResult(id + "-Result", currentResult);
            // Cost runs from the last startDecode, not from this frame.
            resultEvent.setCostMillis(System.currentTimeMillis() - processStartTime);
            ZAnalyzer.getInstance().recordNewResultEvent(resultEvent);
            // Storing a result may complete the set, so checkResult can report and pause right
            // here.
            checkResult(currentModelId);
            return true;
        }
    }

    private synchronized boolean acceptTelResult(String id, @NonNull DecodeResult currentResult) {
        if (paused.get()) {
            ZLog.d(TAG, "current process is paused");
            return false;
        }
        synchronized (lock) {
            long currentModelId = currentResult.getSource().getTimestamp();
            if (isResultValid(telResult, currentModelId, telValidMillis)) {
                ZLog.d(TAG, "already have valid tel result");
                return false;
            }
            if (telResultFilter != null) {
                currentResult = telResultFilter.filter(Collections.singletonList(currentResult));
                if (currentResult == null) {
                    ZLog.d(TAG, "bar result is filtered");
                    return false;
                }
            }
            ZLog.i(TAG, "dispatch new tel result");
            // updateTelResult releases the previous tel image before storing this one.
            updateTelResult(currentResult);
            final Event resultEvent = Event.createFromResult(id + "-Result", currentResult);
            resultEvent.setCostMillis(System.currentTimeMillis() - processStartTime);
            ZAnalyzer.getInstance().recordNewResultEvent(resultEvent);
            checkResult(currentModelId);
            return true;
        }
    }

    /**
     * Replaces the stored tel result and releases the old source; called with EMPTY to clear the
     * tel side.
     */
    private void updateTelResult(DecodeResult result) {
        synchronized (lock) {
            ZLog.i(TAG, "update new tel result");
            final ImageData oldSource = telResult.getSource();
            if (oldSource != null) {
                oldSource.release();
            }
            this.telResult = result;
        }
    }

    /**
     * Returns true when the required sides hold valid results and no grace wait applies, whether
     * it reported now or another thread had already paused; returns false otherwise.
     */
    private boolean checkResult(long currentModelId) {
        synchronized (lock) {
            final DecodeResult finalBarResult = barResult;
            final DecodeResult finalTelResult = telResult;
            boolean decode = true;
            final boolean barExpired = !isResultValid(finalBarResult, currentModelId, barValidMillis);
            if (barNeedCheck && barExpired) {
                decode = false;
            }
            boolean wait = false;
            final boolean telExpired = !isResultValid(finalTelResult, currentModelId, telValidMillis);
            if (telNeedCheck && telExpired) {
                decode = false;
            }
            if (!decode) {
                ZLog.d(TAG, "checkResult: not required");
                return false;
            }
            // one side still missing while the other side was found only recently: give it time
            if (barEnabled && barExpired && currentModelId - finalTelResult.getSource().getTimestamp() < waitingMillis) {
                wait = true;
            }
            if (telEnabled && telExpired && currentModelId - finalBarResult.getSource().getTimestamp() < waitingMillis) {
                wait = true;
            }
            if (wait) {
                ZLog.d(TAG, "checkResult: need wait");
                return false;
            }
            // compareAndSet lets only one caller report per run; the stored fields are reset to
            // EMPTY without releasing the images, because the result objects passed on still hold
            // them.
            final boolean success = paused.compareAndSet(false, true);
            if (success) {
                ZLog.i(TAG, "onDecodeResult");
                barResult = telResult = DecodeResult.EMPTY;
                ZCollector.getInstance().requestUpload(finalBarResult, finalTelResult);
                manager.onDecoderResult(finalBarResult, finalTelResult);
            }
            return true;
        }
    }

    /**
     * EMPTY and undecoded results are never valid. With a source at 1000 and validMillis 2000, a
     * current id of 2999 is still valid (1999 < 2000), but 3000 is not.
     */
    private static boolean isResultValid(DecodeResult result, long currentModelId, long validMillis) {
        if (result == DecodeResult.EMPTY) return false;
        if (!result.isDecoded()) return false;
        return currentModelId - result.getSource().getTimestamp() < validMillis;
    }

    /**
     * An undecoded result becomes a DecodeException, so invokeAny counts it as a failure and keeps
     * waiting for other decoders. Display locations are forwarded even when decoding failed, and
     * one event per attempt is recorded in the finally.
     */
    private DecodeResult decodeImage(String id, ImageData source, Decoder decoder) throws Exception {
        ZLog.d(TAG, decoder.getId() + " start decode");
        long startMillis = System.currentTimeMillis();
        boolean decodeOK = false;
        try {
            DecodeResult result = decoder.decode(source);
            final List<Location> displayLocations = result.getDisplayLocations();
            if (!displayLocations.isEmpty()) {
                manager.updateDisplayLocation(result.getDecoder(), displayLocations);
            }
            decodeOK = result.isDecoded();
            if (decodeOK) {
                return result;
            } else {
                throw new DecodeException(source, "not decoded");
            }
        } catch (DecodeException e) {
            // Expected decode failures are rethrown without the warning log that other exceptions
            // get.
            throw e;
        } catch (Exception e) {
            ZLog.w(TAG, decoder.toString() + " decode error:" + e.getMessage());
            throw e;
        } finally {
            ZLog.d(TAG, decoder.getId() + " finishing decode");
            final long costMills = System.currentTimeMillis() - startMillis;
            final Event event = new Event(id, decoder.getId(), decodeOK, costMills);
            ZAnalyzer.getInstance().recordNewResultEvent(event);
        }
    }

    public void addBarDecoder(@NonNull Decoder decoder) {
        barDecoders.addDecoder(decoder);
    }

    public void addTelDecoder(@NonNull Decoder decoder) {
        telDecoders.addDecoder(decoder);
    }

    public void clearBarResultFilter() {
        barResultFilter = null;
    }

    public void clearTelResultFilter() {
        telResultFilter = null;
    }

    public boolean isConsumeImageEnabled() {
        return consumeImageEnabled;
    }

    public boolean isPaused() {
        return paused.get();
    }

    public boolean removeBarDecoder(@NonNull Decoder decoder) {
        return barDecoders.removeDecoder(decoder);
    }

    public boolean removeTelDecoder(@NonNull Decoder decoder) {
        return telDecoders.removeDecoder(decoder);
    }

    public void reset() {
        clearResults();
    }

    public void setBarResultFilter(ZManager.ResultFilter resultFilter) {
        barResultFilter = resultFilter;
    }

    /**
     * Sets the lifetime, in image timestamp milliseconds, that isResultValid allows a bar result.
     */
    public void setBarValidMills(long bar) {
        this.barValidMillis = bar;
    }

    public void setConsumeImageEnabled(boolean consumeImageEnabled) {
        this.consumeImageEnabled = consumeImageEnabled;
    }

    public void setDecodeBarFirstly(boolean decodeBarFirstly) {
        this.decodeBarFirstly = decodeBarFirstly;
    }

    public void setTelResultFilter(ZManager.ResultFilter resultFilter) {
        this.telResultFilter = resultFilter;
    }

    public void setTelValidMills(long tel) {
        this.telValidMillis = tel;
    }

    /**
     * Sets the grace window checkResult uses before reporting while one side is still missing.
     */
    public void setWaitingMills(long millis) {
        this.waitingMillis = millis;
    }

    /**
     * Running tasks keep going, but the accept methods reject their results, and new
     * sequenceDecode calls return false.
     */
    public void stopDecode() {
        paused.set(true);
    }
}
