/*
 * Gathers parse-time load errors, runtime errors and warnings and reports them to registered
 * callbacks. Each change rebuilds allIssues as the load errors followed by the errors, then calls
 * every observer with allIssues and warnings. A new observer is called at once with the current
 * state. The Subscription it gets back removes it again.
 */
package app.issues;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import app.template.parsers.ParseResult;

import kotlin.jvm.functions.Function2;

import g7.Subscription;

public class IssueTracker {

    /**
     * LinkedHashSet calls observers in the order they registered, and registering the same
     * instance twice has no effect.
     */
    public final Set<Function2<List<? extends Throwable>, List<? extends Throwable>, Unit>> observers = new LinkedHashSet<>();
    public final List<Throwable> errors = new ArrayList<>();
    public List<Throwable> loadErrors = new ArrayList<>();
    /**
     * Derived list, cleared and refilled by notifyObservers, so anything added to it directly is
     * lost on the next change.
     */
    public List<Throwable> allIssues = new ArrayList<>();
    public List<Throwable> warnings = new ArrayList<>();

    public static final void addObserver$lambda$1(IssueTracker issueTracker, Function2 observer) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(issueTracker, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(observer, "$observer");
        issueTracker.observers.remove(observer);
    }

    public void addError(Throwable th) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "e");
        this.errors.add(th);
        notifyObservers();
    }

    /**
     * Load errors are kept, so observers still receive them in allIssues after a clear.
     */
    public void clear() {
        this.warnings.clear();
        this.errors.clear();
        notifyObservers();
    }

    // Rebuilds the combined issue list and pushes it with the warnings to every observer.
    public final void notifyObservers() {
        this.allIssues.clear();
        this.allIssues.addAll(this.loadErrors);
        this.allIssues.addAll(this.errors);
        Iterator<Function2<List<? extends Throwable>, List<? extends Throwable>, Unit>> it = this.observers.iterator();
        while (it.hasNext()) {
            // Observers get these same list objects, not snapshots.
            it.next().invoke(this.allIssues, this.warnings);
        }
    }

    public Iterator<Throwable> warningIterator() {
        return this.warnings.listIterator();
    }

    public void setLoadErrors(ParseResult parseResult) {
        // Earlier load errors are replaced, not appended to.
        this.loadErrors.clear();
        List<Throwable> list = this.loadErrors;
        List<Exception> list2 = parseResult != null ? parseResult.errors : null;
        if (list2 == null) {
            list2 = ma.O0O0_2.oO();
        }
        list.addAll(list2);
        notifyObservers();
    }

    public void addWarning(Throwable th) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "warning");
        this.warnings.add(th);
        notifyObservers();
    }

    @SuppressWarnings("unchecked")
    public Subscription addObserver(Function2<? super List<? extends Throwable>, ? super List<? extends Throwable>, Unit> observer) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(observer, "observer");
        this.observers.add((Function2) observer);
        // Immediate call lets a late observer see issues recorded before it registered.
        observer.invoke(this.allIssues, this.warnings);
        // Calling the subscription more than once does nothing further, because removing an absent
        // element leaves the set unchanged.
        return () -> {
            addObserver$lambda$1(IssueTracker.this, observer);
        };
    }
}
