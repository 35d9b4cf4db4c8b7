package jp.maru.scorecenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * Stand-in for the ScoreCenter score-board service (a server, not rebuilt here): it keeps the best
 * score posted to each board on the device and shows a board's best score on screen.
 */
public class ScoreCenter {
    private static ScoreCenter instance;
    private Context context;

    public static ScoreCenter getInstance() {
        if (instance == null) {
            instance = new ScoreCenter();
        }
        return instance;
    }

    public void initialize(Context context) {
        this.context = context;
    }

    public void setLogEnable(boolean enable) {
    }

    public void setKeepViewCacheEnable(boolean enable) {
    }

    public void hello() {
    }

    public void postScore(String board, String score) {
        SharedPreferences boards = context.getSharedPreferences("SCORE_CENTER", Context.MODE_PRIVATE);
        long value = Long.parseLong(score);
        if (boards.getLong(board, Long.MIN_VALUE) < value) {
            boards.edit().putLong(board, value).apply();
        }
    }

    public void show(String board) {
        long best = context.getSharedPreferences("SCORE_CENTER", Context.MODE_PRIVATE).getLong(board, 0);
        Toast.makeText(context, "スコアボード " + board + "\nベストスコア: " + best, Toast.LENGTH_LONG).show();
    }
}
