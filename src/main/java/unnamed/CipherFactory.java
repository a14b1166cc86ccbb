package unnamed;

/** The crypto service constraints in force; the default one allows every service. */
public final class CipherFactory {
}
