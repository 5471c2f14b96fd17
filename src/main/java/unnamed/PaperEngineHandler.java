/*
 * Runs engine messages on the looper of the thread that builds it. A draw message passes the
 * latest stored visibility to the wrapper as a focus change, and other codes only reach the base
 * handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class PaperEngineHandler extends Handler {
    final PaperEngine engine;

    PaperEngineHandler(PaperEngine p) {
        super();
        engine = p;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PaperEngine.MSG_DRAW:
                if (null == engine.paper.mEngine) return;

                engine.paper.mEngine.onFocusChanged(
                        engine.paper, engine, engine.paper.mVisible);
                break;
        }

        super.handleMessage(msg);
    }
}
