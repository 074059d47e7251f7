package velmetia.rpworld.client;

import velmetia.rpworld.network.CasePayload;

/** Текущий кейс на клиенте. */
public final class CaseData {
    /**
     * Null until assigned. Nothing in this class sets it.
     */
    public static CasePayload current;

    private CaseData() {}
}
