package unnamed;

/**
 * The continuation a scoped coroutine resumes: its context and resume.
 */
public interface Resumable {
    CoroutineContext context();

    void resume(Object result);
}
