#!/usr/bin/env python3
"""A small working replacement for the ferry API server, for running the app here.

Python 3 standard library only. Usage: python3 stubs/ferry_api_server.py [port]  (default 8080, binds 127.0.0.1)
Serves the six GET calls the app makes, computed from the files in stubs/data/:
  trips.json          {"days_before", "days_after", "templates": [trip without date/trip_id]};
                      every template runs every day from today-days_before to today+days_after.
  places.json         returned as is.
  notifications.json  list; from_date/to_date are "yyyy-MM-dd" (inclusive); only those in force today are served.
  version.json        latest/min version; has_update and force_update come from ?version_code=.
last_updated is the newest mtime of the data files (UTC).
"""
import datetime as dt
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")
PT_PQ, PQ_PT = "Phan Thiết → Phú Quý", "Phú Quý → Phan Thiết"


def load(name):
    with open(os.path.join(DATA, name), encoding="utf-8") as f:
        return json.load(f)


def last_updated():
    newest = max(os.path.getmtime(os.path.join(DATA, n)) for n in os.listdir(DATA))
    return dt.datetime.fromtimestamp(newest, dt.timezone.utc).strftime("%Y-%m-%dT%H:%M:%SZ")


def schedules():
    cfg, today = load("trips.json"), dt.date.today()
    first, last = today - dt.timedelta(cfg["days_before"]), today + dt.timedelta(cfg["days_after"])
    trips, day = [], first
    while day <= last:
        for i, t in enumerate(cfg["templates"]):
            trips.append(dict(t, date=day.strftime("%d/%m/%Y"), trip_id=int(day.strftime("%Y%m%d")) * 100 + i + 1))
        day += dt.timedelta(1)
    pick = lambda route: [t for t in trips if t["route"] == route]
    pt, pq = pick(PT_PQ), pick(PQ_PT)
    body = {"last_updated": last_updated(), "total_pt_pq": len(pt), "total_pq_pt": len(pq),
            "phan_thiet_phu_quy": pt, "phu_quy_phan_thiet": pq}
    return first, last, body


def combined(_):
    first, last, body = schedules()
    return dict(from_date=first.strftime("%d/%m/%Y"), to_date=last.strftime("%d/%m/%Y"), **body)


def all_schedules(_):
    return schedules()[2]


def health(_):
    body = schedules()[2]
    trips = body["phan_thiet_phu_quy"] + body["phu_quy_phan_thiet"]
    return {"status": "ok", "last_updated": body["last_updated"], "total_trips": len(trips),
            "phan_thiet_phu_quy_count": body["total_pt_pq"], "phu_quy_phan_thiet_count": body["total_pq_pt"],
            "companies": sorted({t["company"] for t in trips})}


def notifications(_):
    today = dt.date.today().isoformat()
    items = [n for n in load("notifications.json") if n["from_date"] <= today <= n["to_date"]]
    return {"total": len(items), "notifications": items}


def version(query):
    info = load("version.json")
    try:
        current = int(query.get("version_code", ["0"])[0])
    except ValueError:
        current = 0
    return dict(info, current_version_code=current, has_update=info["latest_version_code"] > current,
                force_update=current < info["min_version_code"])


ROUTES = {"/api/schedules/combined": combined, "/api/schedules": all_schedules, "/api/health": health,
          "/api/notifications": notifications, "/api/places": lambda _: load("places.json"), "/api/app/version": version}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        route = ROUTES.get(url.path.rstrip("/") or "/")
        status, body = (200, route(parse_qs(url.query))) if route else (404, {"detail": "Not Found"})
        data = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print(f"Ferry API stub on http://127.0.0.1:{port}/", flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
