// Stand-in for Glide's memory trim callbacks: only the members this app's code uses.
package tasks;

public interface TaskHook {
    void onLevel(int level);

    void onReset();
}
