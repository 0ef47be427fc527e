#!/usr/bin/env python3
# A stand-in for the shop's server (the NorneNo ordering API) and for the support chat service that the settings
# name, for runs and tests. Standard library only.
"""python3 stubs/server.py --port N [--verbose]     (127.0.0.1 only; port 0 picks a free one)

State is in memory, loaded at start from the seed JSON in stubs/data/.
  /locations/             locations, settings, address
  /<zone>/api/main/v15/   the rest of API.kt (unknown zone: 404); HTML: payment?id=, payment/success?id=
                          (the pending web order enters the history), payment/fail?id=
  /chat/<widget id>?visitor=<uuid>   HTML, the chat service: GET shows that visitor's conversation, oldest first,
                          and a form; POST message=<text> keeps the message (an empty one is refused: 400)
  /images/<name>          an uploaded review photo, or a generated solid-colour PNG
Header "uuid" names the device ("sign" is not checked). Replies: {"data", "timestamp"}; {"system": "cache",
"timestamp"} when the request's timestamp is the dataset's current one; {"error": {"code", "description"}} (+ "name").

Test control, plain JSON: GET /_control (datasets, timestamps); GET /_control/<dataset>; POST /_control/<dataset>
(replace with the body; its timestamp changes); POST /_control/reset (back to the seed). Datasets: locations,
settings, app {latest_version, min_api_version}, menu, sales, about, reviews, notifications, orders, addresses (as
in stubs/data/: list items carry "branch_id", "hours_ago" may stand for "date", an order whose "cart" is a list is
the app's order form, priced from the menu), favorites {uuid: {branch_id: [food ids]}}, devices {uuid: {branch_id,
push_token, language}}, web_orders [{transaction_id, order}], errors {"[VERB ]method": {"description", ...}}:
that method answers with this error (extra keys such as "name" go beside it) until errors change.
"""
import argparse, json, math, os, re, struct, sys, threading, time, zlib
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from html import escape
from urllib.parse import parse_qs, urlsplit

try:
    from zoneinfo import ZoneInfo
except ImportError:  # Python < 3.9: dates in UTC
    ZoneInfo = None

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")
SEEDED = ("locations", "settings", "app", "menu", "sales", "about", "reviews", "notifications", "orders", "addresses")
DATASETS = SEEDED + ("favorites", "devices", "web_orders", "errors")
# The error texts the app knows (NorneNoServerFactory); the code is the position in this list.
ERRORS = ("NOT FIND ACTION|NOT FIND BRANCH|NOT FIND DISTRICT|EMPTY INFO DELIVERY|CHAIN DOES NOT WORK|"
          "NOT FIND ORDER FOR CLIENT IN LAST 3 DAYS|WRONG SIGNATURE|NECESSARY TO USE HTTPS PROTOCOL|UNKNOWN DEVICE|"
          "SQL ERROR|NO OR WRONG PHP POST|SESSION ID NOT FOUND|WRONG SECRET KEY|WRONG SMS CODE|LIMIT CONNECTIONS|"
          "NOT WORK IN THIS TIME|LIMIT INTERVAL ACCESS|CART IT IS NOT ARRAY|CLIENT NOT FOUND|NOT IN STOCK|"
          "CLIENT ALREADY EXIST|NOT FIND ITEM|DEVICE IN BLACK LIST|DEPRECATED API").split("|")
ORDER_TEXT = ("sender_name sender_phone recipient_name recipient_phone street zip_code home housing entrance "
              "entrance_code floor apartment change persons discount comment postcard").split()
ADDRESS_TEXT = "name type street home housing entrance entrance_code floor apartment zip_code".split()
DATE = "%Y-%m-%d %H:%M:%S"
LOCK = threading.RLock()
VERBOSE = False
S = None  # the Store


class ApiError(Exception):
    def __init__(self, description, code=None, **extra):
        super().__init__(description)
        self.text, self.extra = description, extra
        self.code = code or (ERRORS.index(description) + 1 if description in ERRORS else 0)


class Cached(Exception):
    pass


def to_int(value):
    try:
        return int(str(value).strip())
    except (TypeError, ValueError):
        return None


def num_id(item):
    return to_int(item.get("id")) or 0


def newest_first(items):
    return sorted(items, key=lambda i: (i.get("date") or "", num_id(i)), reverse=True)


def version(text):
    return tuple(int(p) for p in re.findall(r"\d+", text or ""))


def png(name, size=48):
    """A solid-colour PNG, coloured by the name."""
    c = zlib.crc32(name.encode())
    raw = (b"\0" + bytes((c >> 16 & 255, c >> 8 & 255, c & 255)) * size) * size

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def image_part(body, content_type):
    """(filename, content type, bytes) of the part named "image" of a multipart/form-data body, or None."""
    m = re.search(r'multipart/form-data;.*boundary="?([^";]+)', content_type)
    for chunk in body.split(b"--" + m.group(1).encode()) if m else []:
        head, sep, content = chunk.partition(b"\r\n\r\n")
        head = head.decode("utf-8", "replace")
        if sep and re.search(r'\bname="image"', head):
            name, ctype = re.search(r'filename="([^"]*)"', head), re.search(r"content-type:\s*([^\r\n;]+)", head, re.I)
            content = content[:-2] if content.endswith(b"\r\n") else content
            return name and name.group(1), ctype and ctype.group(1).strip(), content
    return None


class Store:
    """The datasets, their timestamps (digit strings, per dataset or "dataset:branch[:city]"), uploads, counters."""

    def __init__(self):
        self.last_ts = 0
        self.reset()

    def reset(self):
        self.start = time.time()
        self.ts, self.uploads, self.closed, self.chats = {}, {}, {}, {}
        self.next_order, self.next_tx = 1001, 7001
        self.d = {"favorites": {}, "devices": {}, "web_orders": [], "errors": {}}
        for name in SEEDED:
            with open(os.path.join(DATA, name + ".json"), encoding="utf-8") as fh:
                self.d[name] = json.load(fh)
        for name in SEEDED:
            self.d[name] = self.normalize(name, self.d[name], self.start)
        for name in DATASETS:
            self.bump(name)

    def bump(self, key):
        self.last_ts = max(int(time.time()), self.last_ts + 1)
        self.ts[key] = self.last_ts
        return self.last_ts

    def get_ts(self, *keys):
        return str(max(max(self.ts.get(k, 0), self.ts.get(k.split(":")[0], 0)) for k in keys))

    def city_of_branch(self, branch_id):
        for c in [c for country in self.d["locations"] for c in country.get("cities") or []]:
            if branch_id is not None and c.get("branch_id") == to_int(branch_id):
                return c
        raise ApiError("NOT FIND BRANCH")

    def district(self, city, district_id):
        for d in city.get("districts") or []:
            if d.get("id") == to_int(district_id):
                return d
        raise ApiError("NOT FIND DISTRICT")

    def tz(self, branch_id):
        """Dates are written and read in the city's time zone."""
        try:
            return ZoneInfo(self.city_of_branch(branch_id)["timezone"])
        except Exception:
            return timezone.utc

    def fmt(self, epoch, branch_id):
        return datetime.fromtimestamp(epoch, self.tz(branch_id)).strftime(DATE)

    def delivery_info(self, district_id):
        info = dict(self.d["menu"].get("delivery_info") or {})
        info.update((self.d["menu"].get("district_delivery") or {}).get(str(district_id), {}))
        return info

    def pickup_addresses(self, branch_id):
        return (self.d["about"].get("pickup_addresses") or {}).get(str(branch_id), [])

    def payment(self, payment_id):
        payments = (self.d["menu"].get("regional_settings") or {}).get("payments") or []
        return next((p for p in payments if str(p.get("id")) == str(payment_id)), None)

    def normalize(self, name, value, now):
        """A dataset from the seed or the control: dates from hours_ago, orders built, ids."""
        for item in value if name in ("reviews", "notifications") else []:
            item["id"] = str(item.get("id"))
            if "hours_ago" in item:
                item["date"] = self.fmt(now - 3600 * item.pop("hours_ago"), item.get("branch_id"))
        if name == "orders":
            value = [self.from_seed(o, now) if isinstance(o.get("cart"), list) else o for o in value]
            for o in value:
                if "id" not in o:
                    self.number(o)
                self.next_order = max(self.next_order, num_id(o) + 1)
        for error in value.values() if name == "errors" else []:
            ApiError(**error)  # needs a "description"
        for a in value if name == "addresses" else []:
            a.setdefault("city_id", self.city_of_branch(a.get("branch_id"))["id"])
        return value

    def from_seed(self, s, now):
        b, when = s.get("branch_id"), now - 3600 * s.get("hours_ago", 0)
        info = {"branch_id": b, "district_id": s.get("district_id"), "payment_id": s.get("payment_id"),
                "pickup_address_id": s.get("pickup_address_id")}
        if "date_preorder_hours_ago" in s:
            info["date_preorder"] = self.fmt(now - 3600 * s["date_preorder_hours_ago"], b)
        online = (self.payment(s.get("payment_id")) or {}).get("type") == "online"
        order = self.make_order({"info": info, "cart": s["cart"], "fields": s.get("fields") or {}}, when,
                                s.get("status_order", "done"), online)
        if s.get("actions"):
            order["actions"] = [{"date": self.fmt(now - 3600 * h, b), "status": st} for st, h in s["actions"]]
        return order

    def number(self, order):
        order["id"], order["order_number"] = str(self.next_order), str(self.next_order - 1000)
        self.next_order += 1
        return order

    def make_order(self, body, when, status, prepaid):
        """Checks the app's order JSON (OrderManager) against the menu; the history Order, without ids."""
        info = body.get("info") if isinstance(body.get("info"), dict) else {}
        b = to_int(info.get("branch_id"))
        district = self.district(self.city_of_branch(b), info.get("district_id"))
        cart = body.get("cart")
        if not isinstance(cart, list) or not cart or not all(isinstance(i, dict) for i in cart):
            raise ApiError("CART IT IS NOT ARRAY")
        menu, rs = self.d["menu"], self.d["menu"].get("regional_settings") or {}
        params = {p["id"]: (f, p) for f in menu.get("items") or [] for p in f.get("parameters") or []}
        groups = {g["id"]: g for g in menu.get("modifiers_groups") or []}
        items, food_sum, discount_base, free_base = [], 0.0, 0.0, 0.0
        for line in cart:
            food, param = params.get(to_int(line.get("id"))) or (None, None)
            if not food or (to_int(line.get("count")) or 0) < 1:
                raise ApiError("NOT FIND ITEM", name=food["name"] if food else "item %s" % line.get("id"))
            allowed = {m["id"]: m for g in food.get("modifiers_groups_ids") or [] if g in groups
                       for m in groups[g].get("modifiers") or []}
            mods = []
            for m in line.get("modifiers") or []:
                mod, count = allowed.get(to_int(m.get("id"))), to_int(m.get("count")) or 0
                if not mod or count < 1:
                    raise ApiError("NOT FIND ITEM", name="%s: %s" % (food["name"], mod["name"] if mod else m.get("id")))
                mods.append({"id": mod["id"], "name": mod["name"], "cost": mod["cost"], "count": count})
            count = to_int(line["count"])
            line_sum = count * (param["cost"] + sum(m["cost"] * m["count"] for m in mods))
            settings = food.get("cart_settings") or {}
            food_sum += line_sum
            discount_base += line_sum if settings.get("discount", True) else 0
            free_base += line_sum if settings.get("free_delivery", True) else 0
            items.append({"id": param["id"], "count": count, "cost": param["cost"], "article": param.get("article"),
                          "name": ", ".join(filter(None, (food["name"], param.get("description")))), "modifiers": mods})
        fields = body.get("fields") if isinstance(body.get("fields"), dict) else {}
        pickup = None
        if info.get("pickup_address_id") is not None:
            pickup = next((a for a in self.pickup_addresses(b) if a.get("id") == to_int(info["pickup_address_id"])), 0)
            if not pickup or not (rs.get("pickup") or {}).get("enable"):
                raise ApiError("EMPTY INFO DELIVERY")
        percent = to_int((rs.get("items") or {}).get("discount")) or 0
        discount, pickup_discount, pickup_type = math.floor(discount_base * percent / 100), None, None
        pd = (rs.get("pickup") or {}).get("discount")
        if pickup and pd and discount_base >= (pd.get("from_sum") or 0):
            pickup_discount, pickup_type = pd.get("amount") or 0, pd.get("type")
            value = pickup_discount if pickup_type == "fixed" else math.floor(discount_base * pickup_discount / 100)
            discount = discount + value if pd.get("summation") else max(discount, value)
        discount = min(discount, discount_base)
        di, delivery = self.delivery_info(district["id"]), 0.0
        if not pickup and di.get("paid_delivery_mode", True):
            free_from = di.get("free_delivery_from") or 0
            delivery = 0.0 if 0 < free_from <= free_base - discount else float(di.get("cost_of_delivery") or 0)
        payment = self.payment(info.get("payment_id") or info.get("payment_method")) or {}
        end = when + 60 * (to_int(di.get("delivery_time")) or 60)  # the countdown's end: delivery, or the pre-order
        try:
            end = datetime.strptime(info["date_preorder"], DATE).replace(tzinfo=self.tz(b)).timestamp()
        except (KeyError, TypeError, ValueError):
            pass
        date = self.fmt(when, b)
        order = {k: (None if fields.get(k) is None else str(fields[k]).strip()) for k in ORDER_TEXT}
        order.update({
            "branch_id": b, "total": round(food_sum - discount + delivery, 2),
            "cart": {"discount_items": percent, "delivery": int(round(delivery)), "discount_pickup_type": pickup_type,
                     "discount_pickup": None if pickup_discount is None else "%g" % pickup_discount, "items": items},
            "date": date, "status_order": status, "date_preorder": info.get("date_preorder"), "prepayment": prepaid,
            "payment_method": payment.get("name"), "delivery_time": str(di.get("delivery_time", 60)),
            "delivery_method": "pickup" if pickup else "delivery", "district_name": district["name"],
            "timestamp_countdown": str(int(end)), "pickup_address": pickup,
            "actions": [{"date": date, "status": status}]})
        return order

    def message_settings(self, order, prepaid):
        phone = order.get("sender_phone")
        known = any(o.get("branch_id") == order["branch_id"] and phone and o.get("sender_phone") == phone
                    for o in self.d["orders"])
        return {"minutes": to_int(order["delivery_time"]) or 0, "permanent_client": known, "prepayment_order": prepaid}


class Api:
    """One API request: the query (q), the raw body and the headers. Handlers return (data, timestamp or None)."""

    def __init__(self, q, body, headers):
        self.q, self.raw, self.headers = q, body, headers
        self.uuid = (headers.get("uuid") or "").strip()

    def json(self, action):
        try:
            body = json.loads(self.raw.decode("utf-8"))
        except ValueError:
            body = None
        if not isinstance(body, dict):
            raise ApiError("NO OR WRONG PHP POST")
        if body.get("action") not in action.split("|"):
            raise ApiError("NOT FIND ACTION")
        return body

    def qi(self, name):
        return to_int(self.q.get(name))

    def cached(self, *keys):
        """The dataset's timestamp; raises Cached when the client sent the same one."""
        current, sent = S.get_ts(*keys), self.qi("timestamp")
        if sent and str(sent) == current:
            raise Cached(current)
        return current

    def page(self, items, default_limit):
        """Newest first; up to limit items after the one with id last_id."""
        last, limit = self.q.get("last_id"), self.qi("limit") or default_limit
        if last not in (None, "", "null"):
            ids = [str(i.get("id")) for i in items]
            items = items[ids.index(last) + 1:] if last in ids else []
        return items[:max(limit, 0)]

    def branch(self):
        return self.qi("branch_id"), S.city_of_branch(self.qi("branch_id"))

    def get_locations(self):
        return S.d["locations"], self.cached("locations")

    def get_settings(self):
        return S.d["settings"], self.cached("settings")

    def post_address(self):
        body = self.json("add|update")
        b = to_int(body.get("branch_id"))
        city = S.city_of_branch(b)
        S.district(city, body.get("district_id"))
        fields = {k: body.get(k) for k in ADDRESS_TEXT}
        fields["type"] = fields["type"] or "home"
        if body.get("action") == "add":
            address = {"id": max([num_id(a) for a in S.d["addresses"]] + [0]) + 1, "branch_id": b}
            S.d["addresses"].append(address)
        else:
            aid = to_int(body.get("id") if body.get("id") is not None else body.get("address_id"))
            address = next((a for a in S.d["addresses"] if num_id(a) == aid and a.get("branch_id") == b), None)
            if not address:
                raise ApiError("CLIENT NOT FOUND")
        address.update(fields, city_id=city["id"], district_id=to_int(body["district_id"]))
        stamp = S.bump("addresses:%s:%s" % (b, city["id"]))
        return {"status": "success", "address_id": address["id"], "timestamp": stamp}, str(stamp)

    def get_version(self):
        sent, app = self.q.get("version_app"), S.d["app"]
        if not sent:
            raise ApiError("NO OR WRONG PHP POST")
        if version(sent) < version(app.get("min_api_version")):
            raise ApiError("DEPRECATED API")
        latest = app.get("latest_version")
        return {"new_version": "no" if version(sent) >= version(latest) else latest}, None

    def post_register(self):
        if not self.uuid:
            raise ApiError("UNKNOWN DEVICE")
        S.d["devices"][self.uuid] = {"branch_id": self.branch()[0], "push_token": self.q.get("push_token") or "",
                                     "language": self.q.get("language") or ""}
        S.bump("devices")
        return {"status": "success"}, None

    def post_unregister(self):
        if not self.uuid:
            raise ApiError("UNKNOWN DEVICE")
        if S.d["devices"].pop(self.uuid, None) is not None:
            S.bump("devices")
        return {"status": "success"}, None

    def get_items(self):
        district = S.district(self.branch()[1], self.q.get("district_id"))
        stamp, menu = self.cached("menu", "locations"), S.d["menu"]
        data = {k: menu.get(k) for k in ("items", "categories", "modifiers_groups", "labels", "regional_settings")}
        data["delivery_info"] = S.delivery_info(district["id"])
        return data, stamp

    def get_sales(self):
        self.branch()
        return S.d["sales"], self.cached("sales")

    def get_about(self):
        b, city = self.branch()
        days = S.district(city, self.q.get("district_id")).get("work_time") or {}
        stamp = self.cached("about", "locations")
        about = {k: v for k, v in S.d["about"].items() if k != "pickup_addresses"}
        spans = [(days.get(str(n)) or {}).get("times") or ["-"] for n in range(1, 8)]  # a day's first to last time
        about["work_time"] = {str(n + 1): "%s - %s" % (t[0].split(" - ")[0], t[-1].split(" - ")[-1]) if t != ["-"]
                              else "-" for n, t in enumerate(spans)}
        about["pickup_addresses"] = S.pickup_addresses(b)
        return about, stamp

    def get_reviews(self):
        return self.listing("reviews")

    def get_notifications(self):
        return self.listing("notifications")

    def listing(self, name):
        b = self.branch()[0]
        stamp = self.cached("%s:%s" % (name, b))
        items = newest_first(i for i in S.d[name] if i.get("branch_id") == b)
        return [{k: v for k, v in i.items() if k != "branch_id"} for i in self.page(items, 20)], stamp

    def post_reviews(self):
        b = self.branch()[0]
        text, kind = self.q.get("text") or "", self.q.get("type")
        if not text.strip() or kind not in ("positive", "negative"):
            raise ApiError("NO OR WRONG PHP POST")
        part, image = image_part(self.raw, self.headers.get("Content-Type") or ""), None
        if part and part[2]:
            filename, ptype, content = part
            ext = re.findall(r"\.[A-Za-z0-9]{1,5}$", filename or "") or [".png" if "png" in (ptype or "") else ".jpg"]
            image = "images/upload-%d%s" % (len(S.uploads) + 1, ext[0].lower())
            S.uploads[image[7:]] = (content, ptype or "image/jpeg")
        S.d["reviews"].append({"id": str(max([num_id(r) for r in S.d["reviews"]] + [0]) + 1), "branch_id": b,
                               "date": S.fmt(time.time(), b), "text": text.strip(), "status": kind,
                               "answer": None, "image": image, "name": None})
        S.bump("reviews:%s" % b)
        return {"status": "success"}, None

    def get_addresses(self):
        b, city = self.branch()
        if self.qi("city_id") != city["id"]:
            raise ApiError("NOT FIND BRANCH")
        stamp = self.cached("addresses:%s:%s" % (b, city["id"]))
        names = {d["id"]: d["name"] for d in city.get("districts") or []}
        mine = sorted((a for a in S.d["addresses"] if a.get("branch_id") == b and a.get("city_id") == city["id"]),
                      key=num_id)
        return [dict({k: v for k, v in a.items() if k != "city_id"}, address_id=a["id"], chain_id=city["chain_id"],
                     district_name=names.get(a.get("district_id"))) for a in mine], stamp

    def post_addresses_delete(self):
        b, aid = self.branch()[0], self.qi("address_id")
        address = next((a for a in S.d["addresses"] if num_id(a) == aid and a.get("branch_id") == b), None)
        if not address:
            raise ApiError("CLIENT NOT FOUND")
        S.d["addresses"].remove(address)
        stamp = S.bump("addresses:%s:%s" % (b, address.get("city_id")))
        return {"status": "success", "address_id": aid, "timestamp": stamp}, str(stamp)

    def get_favorites(self):
        return list(S.d["favorites"].get(self.uuid, {}).get(str(self.branch()[0]), [])), None

    def post_favorites(self):
        body = self.json("update")
        b, items = to_int(body.get("branch_id")), body.get("items") if isinstance(body.get("items"), dict) else {}
        S.city_of_branch(b)
        foods = {f["id"] for f in S.d["menu"].get("items") or []}
        current = S.d["favorites"].setdefault(self.uuid, {}).setdefault(str(b), [])
        current += [i for i in dict.fromkeys(map(to_int, items.get("add") or [])) if i in foods and i not in current]
        removed = set(map(to_int, items.get("delete") or []))
        current[:] = [i for i in current if i not in removed]
        S.bump("favorites")
        return {"status": "success"}, None

    def get_orders(self):
        orders = newest_first(o for o in S.d["orders"] if o.get("branch_id") == self.branch()[0])
        if not orders:
            raise ApiError("NOT FIND ORDER FOR CLIENT IN LAST 3 DAYS")
        return [{k: v for k, v in o.items() if k != "branch_id"} for o in self.page(orders, 10)], None

    def post_orders(self):
        order = S.number(S.make_order(self.json("new"), time.time(), "not_processed", False))
        settings = S.message_settings(order, False)
        S.d["orders"].append(order)
        S.bump("orders")
        return {"id": int(order["id"]), "number": int(order["order_number"]), "message_settings": settings}, None

    def post_orders_web(self):
        order = S.make_order(self.json("new"), time.time(), "not_processed", True)
        tx, S.next_tx = S.next_tx, S.next_tx + 1
        S.d["web_orders"].append({"transaction_id": tx, "order": order})
        S.bump("web_orders")
        return {"id": tx, "message_settings": S.message_settings(order, True)}, None


LOCATIONS = ("get_locations", "get_settings", "post_address")  # on the locations base; the rest on the main one


def html(title, body):
    return ("<!DOCTYPE html><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
            "<title>%s</title><h2>%s</h2>%s" % (title, title, body)).encode("utf-8")


def chat_page(verb, widget, q, body):
    """The chat service's page for a widget: (HTTP status, HTML) of the visitor's conversation and a form."""
    messages, note, status = S.chats.setdefault((widget, q.get("visitor") or ""), []), "", 200
    if verb == "POST":
        text = (parse_qs(body.decode("utf-8", "replace")).get("message") or [""])[-1].strip()
        if text:
            messages.append(text)
        else:
            note, status = "<p>An empty message is not sent.</p>", 400
    rows = "<ul>%s</ul>" % "".join("<li>%s</li>" % escape(m) for m in messages) if messages else "<p>No messages yet.</p>"
    form = "<form method=\"post\"><input name=\"message\" autofocus> <button>Send</button></form>"
    return status, html("Support chat", rows + note + form)


def web_page(method, q, main_url):
    """The payment pages: (HTTP status, HTML)."""
    tx = to_int(q.get("id"))
    pending = next((w for w in S.d["web_orders"] if w.get("transaction_id") == tx), None)
    if method == "payment" and pending:
        # The app's web view stops at a success URL without loading it, so the link first tells the server.
        link = ("<p><a href=\"%spayment/%%s?id=%d\" onclick=\"fetch(this.href).finally(() => location.href = "
                "this.href); return false\">%%s</a></p>" % (main_url, tx))
        return 200, html("Payment %d" % tx, "<p>Order total: %s</p>" % pending["order"]["total"]
                         + link % ("success", "Pay") + link % ("fail", "Cancel"))
    paid = method == "payment/success"
    if pending and method != "payment":  # visited twice: by the page's script, then by the link itself
        S.d["web_orders"].remove(pending)
        S.closed[tx] = paid and S.number(pending["order"])["id"]
        S.d["orders"] += [pending["order"]] if paid else []
        S.bump("orders")
    if method != "payment" and tx in S.closed and bool(S.closed[tx]) == paid:
        return 200, html("Payment accepted", "<p>Order %s is paid.</p>" % S.closed[tx]) if paid else \
            html("Payment failed", "<p>The payment was cancelled; the order is dropped.</p>")
    return 404, html("Unknown payment", "<p>No pending payment %s.</p>" % q.get("id"))


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_GET(self):
        self.serve("GET")

    def do_POST(self):
        self.serve("POST")

    def log_message(self, fmt, *args):
        if VERBOSE:
            sys.stderr.write("%s %s\n" % (self.log_date_time_string(), fmt % args))

    def send(self, status, body, ctype="application/json; charset=utf-8", host=None):
        if not isinstance(body, bytes):  # relative image paths ("images/x.png") become URLs on this server
            body = json.dumps(body, ensure_ascii=False).replace('"images/', '"%simages/' % (host or "")).encode()
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def serve(self, verb):
        url = urlsplit(self.path)
        parts = [p for p in url.path.split("/") if p]
        q = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        length = to_int(self.headers.get("Content-Length")) or 0
        body = self.rfile.read(length) if length > 0 else b""
        host = "http://%s/" % (self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_address[1])
        with LOCK:
            if len(parts) == 2 and parts[0] == "images" and verb == "GET":
                return self.send(200, *(S.uploads.get(parts[1]) or (png(parts[1]), "image/png")))
            if len(parts) == 2 and parts[0] == "chat":
                return self.send(*chat_page(verb, parts[1], q, body), "text/html; charset=utf-8")
            if parts[:1] == ["_control"]:
                return self.control(verb, parts[1:], body)
            if parts[:1] == ["locations"]:
                method, base = "/".join(parts[1:]), True
            elif parts[1:4] == ["api", "main", "v15"] and parts[0] in [c.get("zone") for c in S.d["locations"]]:
                method, base = "/".join(parts[4:]), False
                if verb == "GET" and re.fullmatch(r"payment(/success|/fail)?", method):
                    status, page = web_page(method, q, "%s%s/api/main/v15/" % (host, parts[0]))
                    return self.send(status, page, "text/html; charset=utf-8")
            else:
                return self.send(404, {"error": {"code": 404, "description": "NOT FOUND"}})
            name = "%s_%s" % (verb.lower(), method.replace("/", "_"))
            forced = S.d["errors"].get("%s %s" % (verb, method)) or S.d["errors"].get(method)
            try:
                if not re.fullmatch(r"[a-z_]+", name) or (name in LOCATIONS) != base or not hasattr(Api, name):
                    raise ApiError("NOT FIND ACTION")
                if forced:
                    raise ApiError(**forced)
                data, stamp = getattr(Api(q, body, self.headers), name)()
                reply = {"data": data, "timestamp": stamp or str(int(time.time()))}
            except Cached as cached:
                reply = {"system": "cache", "timestamp": str(cached)}
            except ApiError as e:
                reply = dict({"error": {"code": e.code, "description": e.text}}, **e.extra)
            except Exception as e:  # a bug here, or state set oddly through the control
                return self.send(500, {"error": {"code": 500, "description": "%s: %s" % (type(e).__name__, e)}})
            self.send(200, reply, host=host)

    def control(self, verb, parts, body):
        name = parts[0] if len(parts) == 1 else None
        if verb == "GET" and not parts:
            return self.send(200, {"datasets": DATASETS, "timestamps": {k: str(v) for k, v in S.ts.items()}})
        if verb == "POST" and name == "reset":
            S.reset()
            return self.send(200, {"status": "success"})
        if name not in DATASETS:
            return self.send(404, {"error": "unknown dataset %s" % name})
        if verb == "GET":
            return self.send(200, S.d[name])
        try:
            value = json.loads(body.decode("utf-8"))
            if type(value) is not type(S.d[name]):
                raise ValueError("%s must be a JSON %s" % (name, type(S.d[name]).__name__))
            S.d[name] = S.normalize(name, value, time.time())
        except (ValueError, ApiError, KeyError, TypeError, AttributeError) as e:
            return self.send(400, {"error": str(e)})
        S.bump(name)
        return self.send(200, {"status": "success", "timestamp": S.get_ts(name)})


def main():
    global S, VERBOSE
    parser = argparse.ArgumentParser(description="A stand-in for the shop's server, for runs and tests.")
    parser.add_argument("--port", type=int, default=8080)
    parser.add_argument("--verbose", action="store_true", help="log each request to stderr")
    args = parser.parse_args()
    VERBOSE, S = args.verbose, Store()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    print("stand-in server listening on http://127.0.0.1:%d/" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
