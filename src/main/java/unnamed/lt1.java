package unnamed;

/**
 * What an expedited request does when the app is out of expedited quota.
 */
public enum lt1 {
    RUN_AS_NON_EXPEDITED_WORK_REQUEST,
    DROP_WORK_REQUEST
}
