/*
 * Zooms the activity's changeBodyView from 1.0 to 1.2 in equal steps. The background loop
 * publishes progress about every 50 ms and advances startScale by scaleStep. Each progress update
 * then calls scaleBy(scaleStep) on the UI thread. The activity field must be set before the task
 * runs, because applyScale dereferences it.
 */
package net.telrevan.aimee.dressing.activity;

import android.os.AsyncTask;

class DressingActivity$12 extends AsyncTask<Void, Void, Void> {
    DressingActivity activity;

    @Override
    protected void onPostExecute(Void aVoid) {
        onScaleDone(aVoid);
    }


    @Override
    protected void onProgressUpdate(Void... unused) {
        applyScale(unused);
    }


    @Override
    protected void onPreExecute() {
        startScale = 1f;
        endScale = 1.2f;
        // (1.2 - 1.0) / 10 gives a step of 0.02.
        scaleStep = (endScale - startScale) / 10;
    }

    protected void applyScale(Void... unused) {
        try {
            // Exceptions are printed and swallowed, so one failed step does not stop the later
            // updates.
            activity.changeBodyView.scaleBy(scaleStep);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    protected Void runScaleLoop(Void... unused) {
        long last = 0;
        // Stops once the remaining gap is 0.01 or less. After nine steps the gap is 0.02; after
        // ten it is about 0, which ends the loop.
        while (endScale - startScale > 0.01) {
            long current = System.currentTimeMillis();
            if (current > last) {
                this.publishProgress();
                startScale += scaleStep;
                last = (long) (current + 50);

                try {
                    // The sleep sets the 50 ms pacing between steps.
                    Thread.sleep(50);

                } catch (InterruptedException e)

                {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    protected void onScaleDone(Void result) {
    }

    private float startScale;
    private float endScale;
    private float scaleStep;

    @Override
    protected Void doInBackground(Void... voids) {
        return runScaleLoop(voids);
    }
}
