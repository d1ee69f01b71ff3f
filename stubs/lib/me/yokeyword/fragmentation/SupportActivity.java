/* Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation, not served): an activity holding a stack
 * of pages in one container; the back key goes to the top page first, then pops it, finishing with the last. */
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class SupportActivity extends AppCompatActivity {
    /**
     * Only this list holds the stack; unlike the library's, it is lost on recreation.
     */
    private final List<SupportFragment> stack = new ArrayList<>();
    private int containerId;

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        this.containerId = containerId;
        push(toFragment);
    }

    void start(ISupportFragment toFragment) {
        getSupportFragmentManager().beginTransaction().hide(stack.get(stack.size() - 1)).commit();
        push(toFragment);
    }

    private void push(ISupportFragment toFragment) {
        stack.add((SupportFragment) toFragment);
        getSupportFragmentManager().beginTransaction().add(containerId, (Fragment) toFragment, null).commit();
    }

    void pop() {
        SupportFragment top = stack.remove(stack.size() - 1);
        if (stack.isEmpty()) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().remove(top).show(stack.get(stack.size() - 1)).commit();
    }

    @Override
    public void onBackPressed() {
        if (stack.isEmpty()) {
            super.onBackPressed();
        } else if (!stack.get(stack.size() - 1).onBackPressedSupport()) {
            pop();
        }
    }
}
