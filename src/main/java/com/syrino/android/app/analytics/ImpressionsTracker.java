/*
 * Collects advertisement impressions from scroll positions and sends them in batches through
 * Analytics. setImpressionForAdvertisementPrompt compares a prompt view's top and bottom against
 * pixel thresholds derived from the display height. Crossing them starts or ends the prompt's
 * impression timing, and once the timed span reaches the configured transition time the
 * advertisement id is queued. flushImpressions sends the queued card and ad ids and drops them
 * when the send callback fires. resume starts two fixed-delay schedulers from the app config and
 * pause stops them and flushes, so the two calls bracket the periods when tracking runs.
 */
package com.syrino.android.app.analytics;

import android.view.View;

import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.time.TimeKeeper;
import com.syrino.android.data.json.PromptData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.handlers3.NoOpRunnable;

import app.runnables2.UtilityRunnable;

public class ImpressionsTracker
{
    /**
     * Card ids waiting for the next flush; only the keys are sent, so the values play no part in
     * flushImpressions.
     */
    public Map<Long, Long> cardImpressions;
    /**
     * Advertisement ids waiting for the next flush, stored as both key and value so a repeated put
     * collapses into one entry.
     */
    public Map<String, String> adImpressions;
    /**
     * Every advertisement id this tracker has queued; this class adds to it but never removes from
     * it, so an id reaches adImpressions at most once, even after a flush has emptied that map.
     */
    public Map<String, String> adTransitionIds;
    public ScheduledExecutorService recordScheduler;
    public ScheduledExecutorService flushScheduler;

    public static ImpressionsTracker instance;

    /**
     * Lazily created shared instance: the first call builds it and every later call returns that
     * same object.
     */
    public static ImpressionsTracker getInstance()
    {
        if (instance == null)
        {
            instance = new ImpressionsTracker();
        }

        return instance;
    }

    public ImpressionsTracker()
    {
        cardImpressions = new HashMap<>();
        adImpressions = new HashMap<>();
        adTransitionIds = new HashMap<>();
    }

    public final void flushImpressions()
    {
        if(!cardImpressions.isEmpty())
        {
            // The keys are copied before sending so the callback removes exactly the ids that were
            // sent; ids added while the request is in flight stay queued for the next flush.
            ArrayList<Long> cardImpressionsList = new ArrayList<>(cardImpressions.keySet());
            Analytics.sendCardImpressionsEvent(cardImpressionsList, (result) ->
            {
                for(Long impression : cardImpressionsList)
                {
                    cardImpressions.remove(impression);
                }
            });
        }

        if(!adImpressions.isEmpty())
        {
            ArrayList<String> adImpressionsList = new ArrayList<>(adImpressions.keySet());
            Analytics.sendAdImpressionsEvent(adImpressionsList, (result) ->
            {
                for(String impression : adImpressionsList)
                {
                    adImpressions.remove(impression);
                }
            });
        }
    }

    public void pause()
    {
        // The schedulers are stopped first and whatever is still queued is then sent in one final
        // flush.
        if(recordScheduler != null)
        {
            recordScheduler.shutdownNow();
        }

        if(flushScheduler != null)
        {
            flushScheduler.shutdownNow();
        }

        flushImpressions();
    }

    public void resume()
    {
        // Without impression config nothing is scheduled, and any schedulers left from an earlier
        // resume are not touched either.
        if (!AppConfig.hasImpressionData())
        {
            return;
        }

        // Existing schedulers are shut down before new ones are created, so calling resume twice
        // does not leave two sets of repeating tasks running.
        if(recordScheduler != null)
        {
            recordScheduler.shutdownNow();
        }

        if(flushScheduler != null)
        {
            flushScheduler.shutdownNow();
        }

        recordScheduler = Executors.newScheduledThreadPool(1);
        // The first run happens immediately; each later run starts recordInterval milliseconds
        // after the previous one ends.
        recordScheduler.scheduleWithFixedDelay(
                new UtilityRunnable(this, 1),
                0,
                AppConfig.getImpressionData().recordInterval,
                TimeUnit.MILLISECONDS
        );

        flushScheduler = Executors.newScheduledThreadPool(1);
        flushScheduler.scheduleWithFixedDelay(
                NoOpRunnable.INSTANCE,
                0,
                1,
                TimeUnit.HOURS
        );
    }

    public void setImpressionForAdvertisementPrompt(PromptData prompt, View view, boolean scrollingUp, int displayHeight)
    {
        if (!AppConfig.hasImpressionData())
        {
            return;
        }

        if(!prompt.isAnyType("advertisement"))
        {
            return;
        }

        double hiddenPercentage = AppConfig.getImpressionData().hiddenPercentage;
        double visiblePercentage = AppConfig.getImpressionData().visiblePercentage;

        double halfPixels = 1.0D;
        double displayHeightDouble = displayHeight;
        // Bottom threshold is the display height minus hiddenPercentage of it; with a 2000 px
        // display and 10 percent this is 2000 - 200 = 1800.
        int hiddenPixels = (int) (displayHeightDouble - ((hiddenPercentage / 100.0D) * displayHeightDouble));
        int visiblePixels = (int) (halfPixels - ((visiblePercentage / 100.0D) * displayHeightDouble));

        int top = view.getTop();
        int bottom = view.getBottom();

        long currentServerTime = TimeKeeper.getInstance().getServerTimeMillis();

        // Scrolling up, a view whose top is past the visible threshold starts timing when its
        // bottom is above the hidden threshold and ends it otherwise. Scrolling down, a top above
        // the visible threshold ends timing, while a bottom above the hidden threshold starts it.
        if (scrollingUp)
        {
            if (top > visiblePixels)
            {
                if (bottom < hiddenPixels)
                {
                    prompt.setStartImpressionTime(currentServerTime);
                }
                else
                {
                    prompt.setEndImpression();
                }
            }
        }
        else
        {
            if (top < visiblePixels)
            {
                prompt.setEndImpression();
            }
            else
            {
                if (bottom < hiddenPixels)
                {
                    prompt.setStartImpressionTime(currentServerTime);
                }
            }
        }

        // The impression counts once the prompt's timed delta reaches transitionTime; with
        // transitionTime 1000, a delta of 1200 queues the id and a delta of 800 does not yet.
        if (AppConfig.hasImpressionData() && prompt.getImpressionDelta() >= AppConfig.getImpressionData().transitionTime)
        {
            if (!adTransitionIds.containsKey(prompt.advertisementId))
            {
                adImpressions.put(prompt.advertisementId, prompt.advertisementId);
                adTransitionIds.put(prompt.advertisementId, prompt.advertisementId);
            }
        }
    }
}
