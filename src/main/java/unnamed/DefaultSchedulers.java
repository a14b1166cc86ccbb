package unnamed;

/**
 * The scheduler is fixed once, when the class is first initialized.
 */
public abstract class DefaultSchedulers {
  public static final bv0 defaultScheduler;

  static  {
    // reads mb0 first so it is initialized before the scheduler
    final h80 _hp_context = mb0.a;
     defaultScheduler = gd1.a;
  }

}
