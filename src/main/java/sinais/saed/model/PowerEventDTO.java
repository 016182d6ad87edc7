package sinais.saed.model;

/**
 * A power event, as PowerUtils.EventToXMLString takes it; no member of it is used yet.
 */
public class PowerEventDTO
{
}
